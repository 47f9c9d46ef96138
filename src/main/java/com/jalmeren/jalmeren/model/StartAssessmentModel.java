package com.jalmeren.jalmeren.model;

/**
 * No Gson annotations; the Java field names are the serialized keys.
 */
public class StartAssessmentModel {
    private String userID;
    private String clinicID;
    private String nodeTitle;
    private String answer;
    /**
     * A boxed Integer that starts as null, yet getNodeType returns a primitive int.
     */
    private Integer nodeType;
    private Integer nodeID;
    private String protocolName;
    private String nodeProperty;
    private Integer protocolID;
    private String assessmentInfo;
    private Integer languageID;
    private Integer assessmentID;

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    /**
     * An overload of setAssessmentID(Integer); an int argument picks this one, is autoboxed, and
     * both store into the same field.
     */
    public void setAssessmentID(int assessmentID) {
        this.assessmentID = assessmentID;
    }

    /**
     * @return the answer
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * @param answer the answer to set
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * @return the nodeID
     */
    public Integer getNodeID() {
        return nodeID;
    }

    /**
     * @param nodeID the nodeID to set
     */
    public void setNodeID(Integer nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * @return the assessmentID
     */
    public Integer getAssessmentID() {
        return assessmentID;
    }

    /**
     * @param assessmentID the assessmentID to set
     */
    public void setAssessmentID(Integer assessmentID) {
        this.assessmentID = assessmentID;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return the clinicID
     */
    public String getClinicID() {
        return clinicID;
    }

    /**
     * @param clinicID the clinicID to set
     */
    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    /**
     * @return the protocolID
     */
    public Integer getProtocolID() {
        return protocolID;
    }

    /**
     * @param protocolID the protocolID to set
     */
    public void setProtocolID(Integer protocolID) {
        this.protocolID = protocolID;
    }

    /**
     * @return the languageID
     */
    public Integer getLanguageID() {
        return languageID;
    }

    /**
     * @param languageID the languageID to set
     */
    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    /**
     * @return the nodeProperty
     */
    public String getNodeProperty() {
        return nodeProperty;
    }

    /**
     * @param nodeProperty the nodeProperty to set
     */
    public void setNodeProperty(String nodeProperty) {
        this.nodeProperty = nodeProperty;
    }

    /**
     * @return the nodeTitle
     */
    public String getNodeTitle() {
        return nodeTitle;
    }

    /**
     * @param nodeTitle the nodeTitle to set
     */
    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    /**
     * @return the nodeType
     */
    public int getNodeType() {
        // Auto-unboxes nodeType, so this throws NullPointerException if it is called before
        // setNodeType.
        return nodeType;
    }

    /**
     * @param nodeType the nodeType to set
     */
    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }
    
    public String getAssessmentInfo() {
        return assessmentInfo;
    }

    public void setAssessmentInfo(String assessmentInfo) {
        this.assessmentInfo = assessmentInfo;
    }
}

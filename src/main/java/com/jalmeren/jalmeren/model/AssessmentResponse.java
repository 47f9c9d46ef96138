/*
 * Holds the values of one assessment step as plain fields with getters and setters, so a caller or
 * mapper can fill it and read it back. Nothing is validated or derived; each accessor passes its
 * field through unchanged.
 */
package com.jalmeren.jalmeren.model;

public class AssessmentResponse {

    /**
     * Kept as a String, unlike the Integer IDs below, so clinic identifiers are not limited to
     * numbers.
     */
    private String clinicID;

    /**
     * Integer rather than int, so an absent value reads as null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer assessmentID;

    private Integer nodeCount;

    private Integer nodeID;

    private Integer nodeType;

    private String nodeTitle;

    private String nodeProperty;

    private Integer protocolID;

    /**
     * Stored as raw text; no parsing into separate fields happens in this class.
     */
    private String patient;

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public Integer getProtocolID() {
        return protocolID;
    }

    public void setProtocolID(Integer protocolID) {
        this.protocolID = protocolID;
    }

    public Integer getAssessmentID() {
        return assessmentID;
    }

    public void setAssessmentID(Integer assessmentID) {
        this.assessmentID = assessmentID;
    }

    public Integer getNodeID() {
        return nodeID;
    }

    public Integer getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(Integer nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setNodeID(Integer nodeID) {
        this.nodeID = nodeID;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getNodeTitle() {
        return nodeTitle;
    }

    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    public String getNodeProperty() {
        return nodeProperty;
    }

    public void setNodeProperty(String nodeProperty) {
        this.nodeProperty = nodeProperty;
    }
}

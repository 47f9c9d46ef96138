/*
 * Holds an illness ID, an assessment ID, XML content as text, a status code, a message and two
 * untyped values, v and help. No parsing of the XML happens here; xmlContent is stored and
 * returned as a plain String.
 */
package com.jalmeren.jalmeren.model;

/**
 * Creates a custom object to create a soap note in GGH.
 * 
 */
public class GGHSoapNote {

    private Integer illnessId;
    private Integer assessmentId;
    private String xmlContent;
    private Integer statusCode;
    private String msg;
    /**
     * v and help are typed Object, so a caller must check the runtime type before casting; a wrong
     * cast throws ClassCastException.
     */
    private Object v;
    private Object help;

    public Integer getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(Integer illnessId) {
        this.illnessId = illnessId;
    }

    public Integer getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(Integer assessmentId) {
        this.assessmentId = assessmentId;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }

    public Object getHelp() {
        return help;
    }

    public void setHelp(Object help) {
        this.help = help;
    }

}

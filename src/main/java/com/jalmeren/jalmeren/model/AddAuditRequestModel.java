package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class AddAuditRequestModel {
    private int action;
    private String actionParam;
    private int auditType;
    private String description;
    private String subjectID;

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }
}

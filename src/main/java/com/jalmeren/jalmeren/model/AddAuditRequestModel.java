/*
 * Carries nine audit values set through setters only; unset int fields stay 0, and unset Strings
 * and oemId stay null.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Audits/AddAudit.
 */
public class AddAuditRequestModel {
    /**
     * Primitive, so if setAction is never called it holds 0 rather than an absent value; auditType
     * behaves the same way.
     */
    private int action;
    private String actionParam;
    private int auditType;
    private String description;
    private String subjectID;
    private String clinicID;
    /**
     * Boxed, unlike the int fields, so it can stay null when never set and thus be told apart from
     * an explicit 0.
     */
    private Integer oemId;
    private String name;
    private String userID;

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

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setOemId(Integer oemId) {
        this.oemId = oemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

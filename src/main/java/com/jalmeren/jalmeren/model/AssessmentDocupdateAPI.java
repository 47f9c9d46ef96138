/*
 * Gathers fifteen values set one at a time with no getters: contact and address fields (name,
 * street1, city, state, zip, phone, fax), two tokens, and identifiers such as assessmentId and
 * currentQuestionId. Unset Strings stay null, and nothing checks which fields are filled.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST GGH/GGHPost.
 */
public class AssessmentDocupdateAPI {
    private String city;
    /**
     * The only primitive field: it reads 0 when setCurrentQuestionType is never called, so 0
     * cannot be told apart from an unset type.
     */
    private int currentQuestionType;
    private String gghPath;
    private String name;
    private String phone;
    private String state;
    private String street1;
    private String zip;
    /**
     * token and flowToken are separate fields; setting one leaves the other untouched.
     */
    private String token;
    private String type;
    private String fax;
    private String flowToken;
    private String assessmentId;
    private String currentQuestionId;
    private String itemType;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentQuestionType(int currentQuestionType) {
        this.currentQuestionType = currentQuestionType;
    }

    public void setGghPath(String gghPath) {
        this.gghPath = gghPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFlowToken(String flowToken) {
        this.flowToken = flowToken;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setCurrentQuestionId(String currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}

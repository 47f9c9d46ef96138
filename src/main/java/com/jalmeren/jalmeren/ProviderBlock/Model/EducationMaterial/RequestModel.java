/*
 * Carries the five search parameters of a content search request, each set by its own setter and
 * left null when unset.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial;

/**
 * Request body of POST MerckContent/Search.
 */
public class RequestModel {
    private String userType;
    private String lang;
    private String location;
    /**
     * Stored as given, with no trimming or emptiness check here.
     */
    private String searchTerm;
    /**
     * Spelled userID with capital ID, unlike the other fields.
     */
    private String userID;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

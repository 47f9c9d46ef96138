package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Gson data class of the backend API.
 */
public class PatientRequestModel {
    private int pageNumber;
    private String userID;
    private int count;
    private boolean ignoreClinic;
    private String providerID;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIgnoreClinic(boolean ignoreClinic) {
        this.ignoreClinic = ignoreClinic;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }
}

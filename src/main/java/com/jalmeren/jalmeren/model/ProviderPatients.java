package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class ProviderPatients {
    private int page;
    private String name;
    private String userID;
    private int count;

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

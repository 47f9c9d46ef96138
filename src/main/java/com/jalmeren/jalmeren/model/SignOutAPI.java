package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class SignOutAPI {
    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

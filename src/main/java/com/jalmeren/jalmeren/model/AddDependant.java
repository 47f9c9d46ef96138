package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class AddDependant {
    private String userID;
    private String username;
    private boolean authorized;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}

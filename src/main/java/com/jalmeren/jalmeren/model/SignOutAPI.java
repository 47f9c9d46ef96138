package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/SignOut.
 */
public class SignOutAPI {
    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

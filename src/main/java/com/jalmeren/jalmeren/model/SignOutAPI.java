/*
 * Carries a sign-out body made of the user id and two separate device tokens. It is filled through
 * setters only.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/SignOut.
 */
public class SignOutAPI {
    private String userID;
    private String token;
    /**
     * voipToken is a second token kept apart from token, and each one is set independently.
     */
    private String voipToken;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVoipToken(String voipToken) {
        this.voipToken = voipToken;
    }
}

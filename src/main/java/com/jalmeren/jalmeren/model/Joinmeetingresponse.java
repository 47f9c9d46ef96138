package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class Joinmeetingresponse {
    private String token;
    private String sessionID;

    public String getToken() {
        return token;
    }

    public String getSessionID() {
        return sessionID;
    }
}

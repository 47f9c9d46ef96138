package com.jalmeren.jalmeren.model;

/**
 * Reply of POST Meetings/Join, POST Meetings/Start.
 */
public class Joinmeetingresponse {
    /**
     * These are the same token and sessionID keys as in Encounters.Meeting, and both are
     * read-only.
     */
    private String token;
    private String sessionID;

    public String getToken() {
        return token;
    }

    public String getSessionID() {
        return sessionID;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DeleteMeetings {
    private String userID;
    private String id;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class MeetingCreatedResponse {
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }
}

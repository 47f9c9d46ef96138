package com.jalmeren.jalmeren.model;

/**
 * Reply of POST Meetings/Create.
 */
public class MeetingCreatedResponse {
    /**
     * There is no setter, so this is only filled when a reply is read into the object, and it is
     * null until then.
     */
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }
}

package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class StartMeeting {
    private Integer meetingID;

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }
}

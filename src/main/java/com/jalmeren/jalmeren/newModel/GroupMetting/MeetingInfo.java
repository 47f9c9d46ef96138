package com.jalmeren.jalmeren.newModel.GroupMetting;

/**
 * Gson data class of the backend API.
 */
public class MeetingInfo {
    private String token;
    private String sessionID;
    private String duration;

    public String getToken() {
        return token;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getDuration() {
        return duration;
    }

    public static class MeetingInfoRequest {
        private int meetingID;
        private String username;

        public void setMeetingID(int meetingID) {
            this.meetingID = meetingID;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}

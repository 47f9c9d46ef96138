/*
 * Reads back a meeting's token, session id and duration, all as strings. The nested request class
 * carries the meeting id and user name to send.
 */
package com.jalmeren.jalmeren.newModel.GroupMetting;

/**
 * Reply of POST Meetings/GetUserMeetings.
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

    /**
     * Request body of POST Meetings/GetUserMeetings.
     */
    public static class MeetingInfoRequest {
        /**
         * This is a primitive int, so the request carries 0 if setMeetingID was never called.
         */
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

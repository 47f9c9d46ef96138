package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Meetings/Start, POST Subscription/IncrementUsage.
 */
public class StartMeeting {
    private Integer meetingID;
    private String clinicID;
    private String userID;

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Meetings/Delete, POST MedicalRecords/Delete.
 */
public class DeleteMeetings {
    /**
     * The same two keys serve both endpoints, so changing a field affects both requests.
     */
    private String userID;
    private String id;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setId(String id) {
        this.id = id;
    }
}

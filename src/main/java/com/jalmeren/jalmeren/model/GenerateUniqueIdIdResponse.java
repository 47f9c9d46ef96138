/*
 * Wraps the single String read from the JSON key meetingUniqueID; it is null when the key is
 * absent.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateUniqueIdIdResponse {

    /**
     * Text, unlike the Integer meetingID in GenerateUniqueIdRequest.
     */
    @SerializedName("meetingUniqueID")
    @Expose
    private String meetingUniqueID;

    /**
     * @return The meetingUniqueID
     */
    public String getMeetingUniqueID() {
        return meetingUniqueID;
    }

    /**
     * @param meetingUniqueID The meetingUniqueID
     */
    public void setMeetingUniqueID(String meetingUniqueID) {
        this.meetingUniqueID = meetingUniqueID;
    }


}

/*
 * Bundles a user ID and a clinic ID as text and a meeting ID as an Integer, each under the JSON
 * key of the same name.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateUniqueIdRequest {

    @SerializedName("userID")
    @Expose
    private String userID;

    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    /**
     * Integer wrapper, so an unset meeting ID stays null; Gson omits null fields from its output
     * by default.
     */
    @SerializedName("meetingID")
    @Expose
    private Integer meetingID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public Integer getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }

}

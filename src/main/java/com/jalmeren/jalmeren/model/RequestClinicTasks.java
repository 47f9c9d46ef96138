/*
 * Request bean for clinic tasks that carries a clinic ID, an assigned username and a user ID, each
 * sent under the JSON key in its annotation.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestClinicTasks {

    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    /**
     * All three fields are plain strings. An unset one stays null, and Gson's default settings
     * drop it from the JSON.
     */
    @SerializedName("assignedUsername")
    @Expose
    private String assignedUsername;
    @SerializedName("userID")
    @Expose
    private String userID;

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

    public String getAssignedUsername() {
        return assignedUsername;
    }

    public void setAssignedUsername(String assignedUsername) {
        this.assignedUsername = assignedUsername;
    }

}

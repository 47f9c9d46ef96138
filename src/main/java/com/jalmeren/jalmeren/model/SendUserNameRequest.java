/*
 * Request bean that pairs a profile email with a clinic ID, written under the keys profileEmail
 * and clinicID.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendUserNameRequest {

    /**
     * Stored exactly as given, with no check of the email format.
     */
    @SerializedName("profileEmail")
    @Expose
    private String profileEmail;
    @SerializedName("clinicID")
    @Expose
    private String clinicID;

    public String getProfileEmail() {
        return profileEmail;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

}

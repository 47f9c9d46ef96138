/*
 * Carries a caregiver username, a user ID and an authorized flag, each bound to the JSON key of
 * the same name through Gson's @SerializedName; @Expose keeps them included when Gson is set to
 * skip unannotated fields.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizeRequest {

    @SerializedName("caregiverUsername")
    @Expose
    private String caregiverUsername;
    @SerializedName("userID")
    @Expose
    private String userID;
    /**
     * A Boolean wrapper, so a request can leave the flag unset (null) instead of defaulting to
     * false.
     */
    @SerializedName("authorized")
    @Expose
    private Boolean authorized;


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * 
     * @return The caregiverUsername
     */
    public String getCaregiverUsername() {
        return caregiverUsername;
    }

    /**
     * 
     * @param caregiverUsername The caregiverUsername
     */
    public void setCaregiverUsername(String caregiverUsername) {
        this.caregiverUsername = caregiverUsername;
    }

    /**
     * 
     * @return The authorized
     */
    public Boolean getAuthorized() {
        return authorized;
    }

    /**
     * 
     * @param authorized The authorized
     */
    public void setAuthorized(Boolean authorized) {
        this.authorized = authorized;
    }

}

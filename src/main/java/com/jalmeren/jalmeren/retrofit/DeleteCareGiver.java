/*
 * Request body of three strings that Gson writes under the keys userID, dependentUsername and
 * careGiverUsername; a field left null is omitted from the JSON under default Gson settings.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteCareGiver {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("dependentUsername")
    @Expose
    private String dependentUsername;
    @SerializedName("careGiverUsername")
    @Expose
    private String careGiverUsername;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDependentUsername() {
        return dependentUsername;
    }

    public void setDependentUsername(String dependentUsername) {
        this.dependentUsername = dependentUsername;
    }

    public String getCareGiverUsername() {
        return careGiverUsername;
    }

    public void setCareGiverUsername(String careGiverUsername) {
        this.careGiverUsername = careGiverUsername;
    }

}

/*
 * Gson model for a reply carrying one vital entry's id and date, both kept as strings exactly as
 * they arrive.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VitalDataResponseModel {

    /**
     * Unlike VitalsList, where vitalID is an Integer, the id here is a String.
     */
    @SerializedName("vitalID")
    @Expose
    private String vitalID;
    @SerializedName("vitalDate")
    @Expose
    private String vitalDate;

    public String getVitalID() {
        return vitalID;
    }

    public void setVitalID(String vitalID) {
        this.vitalID = vitalID;
    }

    public String getVitalDate() {
        return vitalDate;
    }

    public void setVitalDate(String vitalDate) {
        this.vitalDate = vitalDate;
    }
}

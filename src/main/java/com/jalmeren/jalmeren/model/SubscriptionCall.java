/*
 * Request bean that carries user and clinic IDs, a plan ID, a change flag, an encounter fee and
 * encounter ID, and card information as one string, each under the JSON key named in its
 * annotation.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionCall {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    @SerializedName("planID")
    @Expose
    private String planID;
    /**
     * A Boolean, so it has three states: true, false, or null when never set. With Gson's default
     * settings a null flag is left out of the JSON instead of being sent as false.
     */
    @SerializedName("change")
    @Expose
    private Boolean change;
    /**
     * The fee is a String, so this class does no amount parsing or rounding.
     */
    @SerializedName("encounterFee")
    @Expose
    private String encounterFee;
    @SerializedName("encounterID")
    @Expose
    private String encounterID;
    /**
     * Held as one string, which this class does not split, mask or validate.
     */
    @SerializedName("creditCardInfo")
    @Expose
    private String creditCardInfo;

    public String getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(String creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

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

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public Boolean getChange() {
        return change;
    }

    public void setChange(Boolean change) {
        this.change = change;
    }

    public String getEncounterFee() {
        return encounterFee;
    }

    public void setEncounterFee(String encounterFee) {
        this.encounterFee = encounterFee;
    }

    public String getEncounterID() {
        return encounterID;
    }

    public void setEncounterID(String encounterID) {
        this.encounterID = encounterID;
    }

}

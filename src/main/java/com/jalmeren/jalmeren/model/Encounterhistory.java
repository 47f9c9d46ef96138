/*
 * Holds one encounter record as five text fields: user, clinic, patient, attending provider and
 * status, each bound by @SerializedName to a JSON key of the same name. Accessors pass values
 * through without checks, so status is whatever text the data carried.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Encounterhistory {

    /**
     * All IDs are Strings, so no numeric parsing happens and a missing key leaves the field null.
     */
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    @SerializedName("patientID")
    @Expose
    private String patientID;
    /**
     * Bound to the camelCase key attendingProviderID exactly; a differently spelled key is ignored
     * by Gson and leaves this null.
     */
    @SerializedName("attendingProviderID")
    @Expose
    private String attendingProviderID;
    /**
     * Free text; no set of allowed values is enforced here, so comparisons must match the exact
     * spelling and case that was sent.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     *
     * @return
     * The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     *
     * @param userID
     * The userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     *
     * @return
     * The clinicID
     */
    public String getClinicID() {
        return clinicID;
    }

    /**
     *
     * @param clinicID
     * The clinicID
     */
    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    /**
     *
     * @return
     * The patientID
     */
    public String getPatientID() {
        return patientID;
    }

    /**
     *
     * @param patientID
     * The patientID
     */
    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    /**
     *
     * @return
     * The attendingProviderID
     */
    public String getAttendingProviderID() {
        return attendingProviderID;
    }

    /**
     *
     * @param attendingProviderID
     * The attendingProviderID
     */
    public void setAttendingProviderID(String attendingProviderID) {
        this.attendingProviderID = attendingProviderID;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}

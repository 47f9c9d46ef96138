/*
 * Request body carrying user, provider, patient and pharmacy identifiers as strings plus a numeric
 * oemID, written by Gson under the key given in each annotation.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoseSpotePrescribeRequest {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("providerID")
    @Expose
    private String providerID;
    @SerializedName("patientID")
    @Expose
    private String patientID;
    /**
     * Integer rather than String, so it is written as a JSON number; a null value leaves the key
     * out under default Gson settings.
     */
    @SerializedName("oemID")
    @Expose
    private Integer oemID;
    /**
     * Sent as a string here, while DoseSpotItem parses PharmacyId as an Integer, so copying
     * between them needs Integer parsing or toString.
     */
    @SerializedName("pharmacyID")
    @Expose
    private String pharmacyID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public Integer getOemID() {
        return oemID;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public String getPharmacyID() {
        return pharmacyID;
    }

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }

}

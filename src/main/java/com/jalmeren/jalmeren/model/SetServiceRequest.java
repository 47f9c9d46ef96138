/*
 * Request bean that sends a user ID, a clinic ID, a numeric service type and an NPI string under
 * the JSON keys named in its annotations.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetServiceRequest {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    /**
     * A boxed Integer. The numbers it may hold are not defined here, and an unset value stays null
     * rather than 0.
     */
    @SerializedName("serviceType")
    @Expose
    private Integer serviceType;
    /**
     * Kept as a String, so the value is sent exactly as set, with no numeric conversion.
     */
    @SerializedName("npi")
    @Expose
    private String npi;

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

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

}

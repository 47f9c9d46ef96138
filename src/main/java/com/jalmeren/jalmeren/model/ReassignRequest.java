/*
 * Request bean for a reassign call that carries a clinic ID, a location string and a protocol ID,
 * each written under the JSON key named in its annotation.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReassignRequest {

    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * A boxed Integer, so an unset protocol ID stays null, and Gson's default settings leave it
     * out of the JSON instead of sending 0.
     */
    @SerializedName("protocolID")
    @Expose
    private Integer protocolID;

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getProtocolID() {
        return protocolID;
    }

    public void setProtocolID(Integer protocolID) {
        this.protocolID = protocolID;
    }

}

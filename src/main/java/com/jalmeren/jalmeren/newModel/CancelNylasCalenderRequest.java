/*
 * Request body naming an event by its Long time, a patient and a provider. With Gson's default
 * settings, any field still null is left out of the written JSON.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelNylasCalenderRequest {

    @SerializedName("eventTime")
    @Expose
    private Long eventTime;

    @SerializedName("patientID")
    @Expose
    private String patientID;

    @SerializedName("providerID")
    @Expose
    private String providerID;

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

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

}

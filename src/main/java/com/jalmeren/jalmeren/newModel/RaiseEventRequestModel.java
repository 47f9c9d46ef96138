/*
 * Request body that Gson serializes to raise an event: a clinic ID, an integer event type and a
 * nested eventData object carrying an encounter ID and state. Callers fill it through the setters,
 * then hand it to Gson. With Gson's default settings, fields still null are left out of the JSON.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RaiseEventRequestModel {

    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    /**
     * Sent as a bare integer with no range check in this class.
     */
    @SerializedName("eventType")
    @Expose
    private Integer eventType;
    @SerializedName("eventData")
    @Expose
    private EventData eventData;

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public EventData getEventData() {
        return eventData;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    /**
     * Static nested class, so it can be built on its own with new
     * RaiseEventRequestModel.EventData() before being passed to setEventData.
     */
    public static class EventData {

        @SerializedName("encounterID")
        @Expose
        private Integer encounterID;
        @SerializedName("encounterState")
        @Expose
        private Integer encounterState;

        public Integer getEncounterState() {
            return encounterState;
        }

        public void setEncounterState(Integer encounterState) {
            this.encounterState = encounterState;
        }


        public Integer getEncounterID() {
            return encounterID;
        }

        public void setEncounterID(Integer encounterID) {
            this.encounterID = encounterID;
        }

    }

}

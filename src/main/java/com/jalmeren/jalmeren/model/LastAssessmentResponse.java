/*
 * Read-only reply of four String fields with getters and no setters, so they are filled only by
 * reflection; encounterID is text here, unlike the Integer in EncounterCreateApi.
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of POST Encounters/LastEncounter.
 */
public class LastAssessmentResponse {
    private String submitterID;
    private String providerID;
    private String encounterID;
    private String extraData;

    public String getSubmitterID() {
        return submitterID;
    }

    public String getProviderID() {
        return providerID;
    }

    public String getEncounterID() {
        return encounterID;
    }

    public String getExtraData() {
        return extraData;
    }
}

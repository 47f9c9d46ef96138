package com.jalmeren.jalmeren.model;

/**
 * Reply of POST GGH/GGHPost, POST Encounters/Add, POST Notifications/NotifyProvider, POST
 * Notifications/NotifyClinicProviders.
 */
public class AssessDocUpdateSuccess {
    /**
     * Only encounterID is kept. Gson drops any other keys in the reply.
     */
    private String encounterID;

    public String getEncounterID() {
        return encounterID;
    }
}

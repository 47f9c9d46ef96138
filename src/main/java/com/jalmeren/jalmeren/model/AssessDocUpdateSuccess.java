package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class AssessDocUpdateSuccess {
    private String encounterID;

    public String getEncounterID() {
        return encounterID;
    }
}

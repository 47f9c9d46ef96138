package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Encounters/UpdateRating.
 */
public class RatingModel {
    private String encounterID;
    private String rating;

    public void setEncounterID(String encounterID) {
        this.encounterID = encounterID;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}

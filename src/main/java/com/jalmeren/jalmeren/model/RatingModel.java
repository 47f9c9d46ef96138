package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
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

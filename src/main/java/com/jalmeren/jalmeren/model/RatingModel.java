/*
 * Carries one rating update through setters only. The rating is sent as a String, so the caller
 * formats it before setting.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Encounters/UpdateRating.
 */
public class RatingModel {
    private String encounterID;
    private String rating;
    private String userID;

    public void setEncounterID(String encounterID) {
        this.encounterID = encounterID;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

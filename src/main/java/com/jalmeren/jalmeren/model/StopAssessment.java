/*
 * Carries a stop-assessment body through setters only. assessmentID is an int, which defaults to 0
 * when unset, while the completion flag is sent as a String.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Assessment/Stop.
 */
public class StopAssessment {
    private int assessmentID;
    private String assessmentCompleted;
    private String userID;

    public void setAssessmentID(int assessmentID) {
        this.assessmentID = assessmentID;
    }

    public void setAssessmentCompleted(String assessmentCompleted) {
        this.assessmentCompleted = assessmentCompleted;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

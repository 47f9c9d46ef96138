package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class StopAssessment {
    private int assessmentID;
    private String assessmentCompleted;

    public void setAssessmentID(int assessmentID) {
        this.assessmentID = assessmentID;
    }

    public void setAssessmentCompleted(String assessmentCompleted) {
        this.assessmentCompleted = assessmentCompleted;
    }
}

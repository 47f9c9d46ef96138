/*
 * Write-only request for protocols matching a set of symptoms, with setters only. age and gender
 * are int and default to 0 if never set, while userID, symptomIDs and clinicID stay null.
 * setSymptomIDs stores the caller's list reference, so later edits to that list show up in this
 * object.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Request body of POST Protocol/GetProtocolsForSymptoms.
 */
public class NewAssessmentList {
    private String userID;
    private int age;
    private int gender;
    private List<Integer> symptomIDs;
    private String clinicID;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSymptomIDs(List<Integer> symptomIDs) {
        this.symptomIDs = symptomIDs;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }
}

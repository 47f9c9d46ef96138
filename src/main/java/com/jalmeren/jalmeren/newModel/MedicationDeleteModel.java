package com.jalmeren.jalmeren.newModel;

import com.jalmeren.jalmeren.retrofit.MedicationList;

import java.util.List;

/**
 * Request body of POST Medications/Delete: the user and the medications to remove (each found by
 * its medicationID), in the shape Medications/Add takes.
 */
public class MedicationDeleteModel {
    private List<MedicationList> medicationList;
    private String userID;

    /**
     * Stores the caller's list itself, so changes made to it afterwards show in this body. Null
     * until set.
     */
    public void setMedicationList(List<MedicationList> medicationList) {
        this.medicationList = medicationList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

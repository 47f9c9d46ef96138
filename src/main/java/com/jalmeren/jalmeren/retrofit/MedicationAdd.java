package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * Request body of POST Medications/Add.
 */
public class MedicationAdd {
    private List<MedicationList> medicationList;
    private String userID;

    public void setMedicationList(List<MedicationList> medicationList) {
        this.medicationList = medicationList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class MedicationAdd {
    private List<MedicationList> medicationList;

    public void setMedicationList(List<MedicationList> medicationList) {
        this.medicationList = medicationList;
    }
}

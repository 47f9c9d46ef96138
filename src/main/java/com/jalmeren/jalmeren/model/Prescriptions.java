/*
 * Holds a prescription string and its description, with plain accessors.
 */
package com.jalmeren.jalmeren.model;

public class Prescriptions {

    /**
     * The fields are package-private, so other classes in this package can read or change them
     * without the accessors.
     */
    String prescription;
    String prescriptionDescription;

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getPrescriptionDescription() {
        return prescriptionDescription;
    }

    public void setPrescriptionDescription(String prescriptionDescription) {
        this.prescriptionDescription = prescriptionDescription;
    }
}

/*
 * Holds four identifier strings set through setters: clinic, user, patient and provider; none is
 * validated or readable through a getter, so any left unset simply stays null.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Clinics/AddPatient.
 */
public class AddpatientToClinic {
    private String clinicID;
    private String userID;
    private String patientID;
    private String providerID;

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Body of POST HealthcareProvider/NetworkHcp/List: the clinic's providers, of one specialty when
 * it is given.
 */
public class ParkSpecalistModel {
    private String clinicID;
    /**
     * Both fields stay null until set, and nothing here fills in a default.
     */
    private String specialty;

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }
}

/*
 * Paging request for a patient list. It sends a page number and a count, the user, provider and
 * clinic ids, and a flag to ignore the clinic; it has only setters.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Request body of POST Clinics/PatientList.
 */
public class PatientRequestModel {
    /**
     * Int fields default to 0, the boolean to false and the ids to null when their setters are not
     * called.
     */
    private int pageNumber;
    private String userID;
    private int count;
    private boolean ignoreClinic;
    private String providerID;
    private String clinicID;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIgnoreClinic(boolean ignoreClinic) {
        this.ignoreClinic = ignoreClinic;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }
}

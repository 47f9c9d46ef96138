/*
 * Builds one patient-list request through setters only, pairing paging values with filters by
 * name, user, clinic and provider. Setting page and count before sending matters, because both are
 * ints that silently default to zero.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Clinics/ProviderPatients.
 */
public class ProviderPatients {
    private int page;
    private String name;
    private String userID;
    /**
     * count sits beside page as the second paging value, and this class never relates the two.
     */
    private int count;
    private String clinicID;
    private String providerID;

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }
}

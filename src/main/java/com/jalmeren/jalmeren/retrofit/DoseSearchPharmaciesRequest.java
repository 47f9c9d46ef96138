package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class DoseSearchPharmaciesRequest {
    private String pharmacyID;

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }
}

package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Dosespot/SearchPharmacies.
 */
public class DoseSearchPharmaciesRequest {
    private String pharmacyID;
    private Integer oemID;
    private String userID;

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

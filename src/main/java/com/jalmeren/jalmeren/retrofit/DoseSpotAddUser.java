package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Dosespot/AddPatient, POST Dosespot/AddProvider, POST
 * Dosespot/GetMedications.
 */
public class DoseSpotAddUser {
    private Integer oemID;
    private String username;
    private String userID;

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class ProtocolByNameRequest {
    private int languageID;
    private String name;
    private String clinicID;

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }
}

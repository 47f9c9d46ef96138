package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Protocol/GetProtocolByName.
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

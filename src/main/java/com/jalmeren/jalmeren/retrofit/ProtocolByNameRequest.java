package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class ProtocolByNameRequest {
    private int languageID;
    private String name;

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public void setName(String name) {
        this.name = name;
    }
}

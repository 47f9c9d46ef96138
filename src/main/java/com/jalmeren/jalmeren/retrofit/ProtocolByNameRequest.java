package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class ProtocolByNameRequest {
    private int languageID;

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }
}

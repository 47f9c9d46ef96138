package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class LanguageList {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }
}

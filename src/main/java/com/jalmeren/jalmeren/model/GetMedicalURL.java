package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class GetMedicalURL {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

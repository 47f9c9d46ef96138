package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class ActivationCheckModel {
    private String oemName;
    private String username;
    private String code;

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

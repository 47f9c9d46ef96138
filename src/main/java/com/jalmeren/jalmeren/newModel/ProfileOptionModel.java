package com.jalmeren.jalmeren.newModel;

/**
 * Gson data class of the backend API.
 */
public class ProfileOptionModel {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}

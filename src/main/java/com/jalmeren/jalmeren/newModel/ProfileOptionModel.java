package com.jalmeren.jalmeren.newModel;

/**
 * One code/value choice of the clinic's profile options.
 */
public class ProfileOptionModel {
    /**
     * There are no setters, so code and value cannot be changed through this class.
     */
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}

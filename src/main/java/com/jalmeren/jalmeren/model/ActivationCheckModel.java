/*
 * Collects three strings through setters; it has no getters, so outside this class the values can
 * be read only by reflection on the private fields.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/SendActivationEmail, POST Sms/SendActivationCode, POST
 * Email/Activate.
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

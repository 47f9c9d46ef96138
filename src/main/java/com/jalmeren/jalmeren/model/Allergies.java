package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class Allergies {
    private String type;
    private String name;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}

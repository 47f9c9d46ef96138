package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class AssesmentResponseAPI {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

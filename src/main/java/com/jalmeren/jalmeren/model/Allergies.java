package com.jalmeren.jalmeren.model;

/**
 * One allergy the allergy screens hand back to their caller as JSON.
 */
public class Allergies {
    /**
     * Only setters exist. The values are read back only through JSON serialization.
     */
    private String type;
    private String name;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * One condition the conditions screen hands back to its caller as JSON.
 */
public class Condition {
    /**
     * Only setters exist. The name is read back only through JSON serialization.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Read-only id and name; no setter exists, so they are filled only by reflection.
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of POST GGHPost.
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

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class Subscriptions {
    private String name;
    private String amount;
    private String description;
    private Integer id;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }
}

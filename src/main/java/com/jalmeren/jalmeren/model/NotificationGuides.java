package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class NotificationGuides {
    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}

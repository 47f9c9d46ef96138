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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * One choice of the notification guide list.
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

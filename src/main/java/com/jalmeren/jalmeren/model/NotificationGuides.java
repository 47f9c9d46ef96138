/*
 * Holds one guide choice as a display title plus an id, both plain strings that callers set and
 * read through the accessors.
 */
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Read-only view of one message: six Strings with getters and no setters, so they are filled only
 * by reflection.
 */
package com.jalmeren.jalmeren.model;

/**
 * One message of ChatmessageResponse (a conversation's messages).
 */
public class Chatmessage {
    /**
     * showingTime and messageTime are both plain Strings; the class does not parse them or relate
     * one to the other.
     */
    private String showingTime;
    private String messageTime;
    private String email;
    private String message;
    private String url;
    private String screenName;

    public String getShowingTime() {
        return showingTime;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getScreenName() {
        return screenName;
    }
}

/*
 * Carries one notify-user request body made of six strings. It has only setters, so the sending
 * code fills each field it needs and leaves the rest null. None of the values can be read back
 * from this object.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Notifications/NotifyUser.
 */
public class NotifyUser {
    private String email;
    private String message;
    private String key;
    /**
     * command, url and subject travel with the message as separate strings and are not derived
     * from one another here.
     */
    private String command;
    private String url;
    private String subject;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}

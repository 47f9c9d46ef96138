package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class NotifyUser {
    private String email;
    private String message;
    private String key;
    private String command;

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
}

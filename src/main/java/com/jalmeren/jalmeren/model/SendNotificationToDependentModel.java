package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class SendNotificationToDependentModel {
    private String subject;
    private String message;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Notifications/NotifyUsersWithOptions, POST
 * Notifications/NotifyProvidersWithOptions.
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

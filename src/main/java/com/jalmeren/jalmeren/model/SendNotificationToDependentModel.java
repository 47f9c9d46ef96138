/*
 * Builds one notification request for a group of users through setters only. It holds a subject, a
 * message, a command string and the list of recipient users.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Request body of POST Notifications/NotifyUsersWithOptions, POST
 * Notifications/NotifyProvidersWithOptions.
 */
public class SendNotificationToDependentModel {
    private String subject;
    private String message;
    private List<String> users;
    private String command;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the caller's list reference, so edits to that list after this call still change what
     * this request carries.
     */
    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}

/*
 * Builds a notification request in two parts. The outer object says where it goes: a clinic, a
 * list of recipients, a protocol, the sending user and a location. Payload holds what is sent,
 * through up to three channels: a push notification, an email and a list of SMS texts. Every class
 * here has only setters, so the values are written by the caller and never read back here. Any
 * channel left unset stays null in the Payload.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Request body of POST Notifications/NotifyUsersWithOptions, POST
 * Notifications/NotifyProvidersWithOptions.
 */
public class NotifySummaryToPatient {
    private String clinicID;
    /**
     * Recipients are plain strings; the list is kept as given and is not copied.
     */
    private List<String> users;
    private String protocolID;
    /**
     * One Payload can fill the push, email and SMS channels together or leave some of them null.
     */
    private Payload payload;
    private String userID;
    private String location;

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setProtocolID(String protocolID) {
        this.protocolID = protocolID;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Holds an email's subject and body as plain strings, with no formatting applied here.
     */
    public static class Email {
        private String subject;
        private String body;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Each channel is set on its own. An unset channel stays null, and smsMessages holds one
     * string per message.
     */
    public static class Payload {
        private PushNotification pushNotification;
        private Email email;
        private List<String> smsMessages;

        public void setPushNotification(PushNotification pushNotification) {
            this.pushNotification = pushNotification;
        }

        public void setEmail(Email email) {
            this.email = email;
        }

        public void setSmsMessages(List<String> smsMessages) {
            this.smsMessages = smsMessages;
        }
    }

    /**
     * The text fields stay null when unset. messageType defaults to 0 and record to false if their
     * setters are never called.
     */
    public static class PushNotification {
        private String command;
        private String message;
        private int messageType;
        private boolean record;
        private String title;
        private String url;

        public void setCommand(String command) {
            this.command = command;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

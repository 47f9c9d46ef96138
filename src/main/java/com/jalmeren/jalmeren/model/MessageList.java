/*
 * Read-only inbox message with five String fields, filled only by reflection since there are no
 * setters. messageTime is kept as text, so ordering messages by time requires parsing it first.
 */
package com.jalmeren.jalmeren.model;

/**
 * One inbox message of InboxMsgs.messageList.
 */
public class MessageList {
    private String subject;
    private String messageFormatted;
    private String senderImage;
    private String command;
    private String messageTime;

    public String getSubject() {
        return subject;
    }

    public String getMessageFormatted() {
        return messageFormatted;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getCommand() {
        return command;
    }

    public String getMessageTime() {
        return messageTime;
    }
}

/*
 * Pairs a conversation ID with a user ID, both set through setters and null until set; nothing
 * checks them.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST TextMessaging/deleteConversation.
 */
public class DeleteConversationAPI {
    private String conversationID;
    private String userID;

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

/*
 * Describes one conversation through getters only: a new-message flag, the last message and its
 * time, the participants and an ID. Being Serializable, it can go through Java serialization only
 * if every User in users is serializable too.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST TextMessaging/CreateConversation, POST Profile/Update.
 */
public class ConversationList implements Serializable {
    private boolean hasNewMessage;
    private String lastMessageTime;
    private String lastMessage;
    private List<User> users;
    private String conversationID;

    public boolean getHasNewMessage() {
        return hasNewMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getConversationID() {
        return conversationID;
    }
}

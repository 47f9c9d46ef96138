/*
 * Wraps a single list of conversations; getConversationList returns the held reference itself,
 * which is null if never filled.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET TextMessaging/Conversations/{USERID}.
 */
public class ConversationListAPI {
    private List<ConversationList> conversationList;

    public List<ConversationList> getConversationList() {
        return conversationList;
    }
}

package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class ConversationListAPI {
    private List<ConversationList> conversationList;

    public List<ConversationList> getConversationList() {
        return conversationList;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Body of TextMessaging/SendMessage: the sender, the conversation, the text and an attachment's
 * JSON (empty for plain text).
 */
public class SendMessageRequest {
    /**
     * All four fields stay null until set. Nothing here checks that userID belongs to the
     * conversation.
     */
    private String conversationID;
    private String userID;
    private String message;
    private String url;

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class InboxMsgs {
    private List<MessageList> messageList;

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public static class DeleteNotificationModel {
    }
}

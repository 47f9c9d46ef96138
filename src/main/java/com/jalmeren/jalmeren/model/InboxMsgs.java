package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET User/Inbox/{loginUserId}/{count1}/{count2}/{count3}.
 */
public class InboxMsgs {
    /**
     * There is no setter or initializer, so this stays null unless the reply assigns it. The
     * nested DeleteNotificationModel has no fields.
     */
    private List<MessageList> messageList;

    public List<MessageList> getMessageList() {
        return messageList;
    }

    /**
     * Request body of POST User/Inbox/Delete.
     */
    public static class DeleteNotificationModel {
    }
}

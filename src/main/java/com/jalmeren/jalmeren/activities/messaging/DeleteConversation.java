/*
 * Callback contract for deleting one conversation, identified by its string id.
 */
package com.jalmeren.jalmeren.activities.messaging;

public interface DeleteConversation {
    void deleteConversation(String conversationid);
}

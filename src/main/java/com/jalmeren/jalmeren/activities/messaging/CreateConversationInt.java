/*
 * Callback a contact list uses to hand back a picked recipient's id and display name.
 */
package com.jalmeren.jalmeren.activities.messaging;

public interface CreateConversationInt {
    void createaconversation(String toUserId, String ToName);
}

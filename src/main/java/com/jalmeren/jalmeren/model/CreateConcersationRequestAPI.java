/*
 * Holds a list of user strings and a user ID; setUsers keeps the caller's list itself, so later
 * edits to that list change this object.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Request body of POST TextMessaging/CreateConversation.
 */
public class CreateConcersationRequestAPI {
    private List<String> users;
    private String userID;

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

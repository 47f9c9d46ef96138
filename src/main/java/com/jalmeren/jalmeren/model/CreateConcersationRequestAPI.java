package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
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

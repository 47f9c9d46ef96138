package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DeleteUser {
    private String password;
    private String username;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

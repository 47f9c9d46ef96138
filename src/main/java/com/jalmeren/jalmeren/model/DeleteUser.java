package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DeleteUser {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}

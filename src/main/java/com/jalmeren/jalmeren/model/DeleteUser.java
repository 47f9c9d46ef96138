/*
 * Holds a username and password as plain Strings set through setters; neither is checked or
 * readable through a getter.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/DeleteUser.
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

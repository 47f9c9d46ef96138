/*
 * Gathers a user ID, a username and an authorized flag through setters; authorized is a primitive
 * boolean, so it reads false until set.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST DependentResources/CreateDependent, POST
 * DependentResources/DeleteDependent.
 */
public class AddDependant {
    private String userID;
    private String username;
    private boolean authorized;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}

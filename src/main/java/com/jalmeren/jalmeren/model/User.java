/*
 * Holds one conversation participant as six read-only strings: user id, email, first and last
 * name, screen name and image URL. It is Serializable, which works because every field is a
 * String.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;

/**
 * One participant of a conversation (ConversationList.users).
 */
public class User implements Serializable {
    private String userID;
    private String email;
    private String firstName;
    private String lastName;
    private String screenName;
    private String imageURL;

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getImageURL() {
        return imageURL;
    }
}

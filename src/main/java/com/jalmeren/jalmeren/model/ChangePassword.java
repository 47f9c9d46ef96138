/*
 * Holds old and new password and a user ID as plain Strings set through setters; the class neither
 * compares the two passwords nor checks either is non-null.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/ChangePassword.
 */
public class ChangePassword {
    private String oldPassword;
    private String newPassword;
    private String userID;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

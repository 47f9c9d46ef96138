package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class ChangePassword {
    private String userID;
    private String oldPassword;
    private String newPassword;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

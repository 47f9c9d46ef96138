package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class ChangePassword {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

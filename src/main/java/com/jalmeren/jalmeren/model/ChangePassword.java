package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/ChangePassword.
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

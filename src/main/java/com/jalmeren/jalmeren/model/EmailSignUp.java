/*
 * Write-only request body for sign-up and password reset: it has setters and no getters, so any
 * field not set stays null and the values are read out only by reflection.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of PUT Email/SignUp, POST Email/ResetPassword.
 */
public class EmailSignUp {
    /**
     * Kept separate from emailAddress; setting one leaves the other null.
     */
    private String email;
    private String password;
    private String emailAddress;
    private String appName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}

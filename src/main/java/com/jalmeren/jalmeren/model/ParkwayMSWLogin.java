package com.jalmeren.jalmeren.model;

/**
 * Reply of POST Email/SignIn, PUT Email/SignUp, POST Email/ResetPassword, POST Email/Activate, GET
 * Email/IsUserActivated/{username}.
 */
public class ParkwayMSWLogin {
    /**
     * activated is a string, not a boolean, so callers compare its text. It is null when the reply
     * omits it.
     */
    private String activated;
    private String userID;
    private String errorCode;
    private String errorMessage;

    public String getActivated() {
        return activated;
    }

    public String getUserID() {
        return userID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

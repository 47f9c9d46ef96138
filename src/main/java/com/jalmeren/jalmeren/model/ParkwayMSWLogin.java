package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class ParkwayMSWLogin {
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

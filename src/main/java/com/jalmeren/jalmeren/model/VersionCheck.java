package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class VersionCheck {
    private String majorVersion;

    public String getMajorVersion() {
        return majorVersion;
    }
}

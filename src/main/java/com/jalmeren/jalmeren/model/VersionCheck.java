/*
 * Carries one string, majorVersion, which has a getter and no setter.
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of GET system/version/{OemID}/{Android}.
 */
public class VersionCheck {
    private String majorVersion;

    public String getMajorVersion() {
        return majorVersion;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Email/SignIn, POST GGHPost, POST GGH/GGHPost, POST Parkway/MHWLogin, POST
 * Parkway/Login.
 */
public class SympLoginRequestAPI {
    /**
     * gghPath stays null on calls that do not set it.
     */
    private String gghPath;
    private String username;
    private String password;

    public void setGghPath(String gghPath) {
        this.gghPath = gghPath;
    }

    /**
     * Only username has a getter, so password and gghPath can be written but not read back.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

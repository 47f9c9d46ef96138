package com.jalmeren.jalmeren.model;

/**
 * Reply of GET Profile/ExtraData/{USERID}, POST GGHPost, POST GGH/GGHPost, POST patient/profile,
 * POST account/CreatePatient, GET User/GetUsername/{CLINICID}, GET
 * User/Passport/GetUserName/{passportNumber}.
 */
public class SymptomsloginAPI {
    /**
     * These fields are read-only text, including status and dateOfBirth, and each stays null when
     * the reply omits it.
     */
    private String username;
    private String password;
    private String msg;
    private String token;
    private String dateOfBirth;
    private String status;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getStatus() {
        return status;
    }
}

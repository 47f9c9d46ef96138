/*
 * Collects seven values for a customer record through setters only; oemID is an int and reads 0
 * when unset, while the six String fields read null.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Stripe/CreateCustomer.
 */
public class CreateCustomerModel {
    private String email;
    private String description;
    private int oemID;
    /**
     * token sits alongside email and userID; the class does not check that any of them is present
     * or consistent.
     */
    private String token;
    private String userID;
    private String username;
    private String clinicID;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOemID(int oemID) {
        this.oemID = oemID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }
}

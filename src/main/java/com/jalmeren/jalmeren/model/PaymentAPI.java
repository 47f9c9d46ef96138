/*
 * Collects the fields of one charge request through setters only, so a caller must set every value
 * the request needs before it is sent. Any string left unset stays null. Any number left unset
 * stays zero.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Stripe/CreateCharge.
 */
public class PaymentAPI {
    private String token;
    private String userID;
    private String clinicID;
    private String currency;
    /**
     * dev is an independent string flag in the body, sent as whatever text the caller sets.
     */
    private String dev;
    /**
     * amount is the only float and oemID the only int. Both default to zero when unset, unlike the
     * string fields, which default to null.
     */
    private float amount;
    private int oemID;
    private String description;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setOemID(int oemID) {
        this.oemID = oemID;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Assembles one provider entry from twelve values set one at a time through setters, with no
 * getters; the class requires no field, and any left unset stays null, or false for syncLabData.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST HealthcareProvider/AddUserProviderEx: a provider added to the user's
 * favourites, by its userProviderID or, for one not in the network, by its details.
 */
public class AddProviderFav {
    private boolean syncLabData;
    private String userID;
    private String providerType;
    /**
     * npi and userProviderID are separate identifier Strings; the class does not check that either
     * or both are given.
     */
    private String npi;
    private String userProviderID;
    private String address;
    private String city;
    private String fax;
    private String name;
    private String phone;
    private String state;
    /**
     * zipCode is a String, so leading zeros survive, e.g. 02134 stays 02134 rather than becoming
     * 2134.
     */
    private String zipCode;

    public void setSyncLabData(boolean syncLabData) {
        this.syncLabData = syncLabData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setUserProviderID(String userProviderID) {
        this.userProviderID = userProviderID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}

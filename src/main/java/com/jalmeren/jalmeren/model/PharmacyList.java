/*
 * Describes one pharmacy as a read-only set of fields, filled from a reply and read through
 * getters. Each field is a String except distance, and no value is checked or converted here.
 */
package com.jalmeren.jalmeren.model;

/**
 * One pharmacy of Pharmacies.
 */
public class PharmacyList {
    private String name;
    private String type;
    /**
     * distance is a boxed Double, so it can be null. Unboxing it into a double without a null
     * check throws NullPointerException.
     */
    private Double distance;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String fax;
    /**
     * is24Hours is kept as text rather than a boolean, so callers compare the string themselves.
     */
    private String is24Hours;
    private String npi;
    private String pharmacyID;
    private String phone;
    /**
     * taxonomyCodes is one String even though its name is plural, and this class does not split
     * it.
     */
    private String taxonomyCodes;
    /**
     * userProviderID is separate from pharmacyID, and each is returned as received.
     */
    private String userProviderID;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Double getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getFax() {
        return fax;
    }

    public String getIs24Hours() {
        return is24Hours;
    }

    public String getNpi() {
        return npi;
    }

    public String getPharmacyID() {
        return pharmacyID;
    }

    public String getPhone() {
        return phone;
    }

    public String getTaxonomyCodes() {
        return taxonomyCodes;
    }

    public String getUserProviderID() {
        return userProviderID;
    }
}

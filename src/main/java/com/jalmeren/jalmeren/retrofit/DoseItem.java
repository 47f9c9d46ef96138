package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class DoseItem {
    private String storeName;
    private String pharmacySpecialties;
    private String address1;
    private String city;
    private String state;
    private String zipCode;
    private String primaryFax;
    private String pharmacyId;
    private String primaryPhone;

    public String getStoreName() {
        return storeName;
    }

    public String getPharmacySpecialties() {
        return pharmacySpecialties;
    }

    public String getAddress1() {
        return address1;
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

    public String getPrimaryFax() {
        return primaryFax;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }
}

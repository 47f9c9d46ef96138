package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One pharmacy of DoseSearchPharmaciesResponse.items, under DoseSpot's capitalised keys.
 */
public class DoseItem {
    @SerializedName("StoreName")
    private String storeName;
    @SerializedName("PharmacySpecialties")
    private List<String> pharmacySpecialties;
    @SerializedName("Address1")
    private String address1;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("PrimaryFax")
    private String primaryFax;
    @SerializedName("PharmacyId")
    private Integer pharmacyId;
    @SerializedName("PrimaryPhone")
    private String primaryPhone;

    public String getStoreName() {
        return storeName;
    }

    public List<String> getPharmacySpecialties() {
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

    public Integer getPharmacyId() {
        return pharmacyId;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }
}

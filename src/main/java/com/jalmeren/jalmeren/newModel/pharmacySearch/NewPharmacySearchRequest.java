/*
 * Collects the search term, paging, position and filter flags to send, all through setters only.
 * Primitive fields go out as 0, 0.0 or false when left unset.
 */
package com.jalmeren.jalmeren.newModel.pharmacySearch;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST Dosespot/PharmacyRadiusSearch.
 */
public class NewPharmacySearchRequest {
    private String term;
    /**
     * count and page are primitive ints, so a request that never sets them sends 0 for both.
     */
    private int count;
    /**
     * latitude and longitude are doubles that default to 0.0, so an unset position means the point
     * 0,0 rather than no position.
     */
    private double latitude;
    private double longitude;
    private boolean online;
    private int page;
    private String pharmacyID;

    public void setTerm(String term) {
        this.term = term;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }

    /** JSON key "24hr": only pharmacies open around the clock. */
    @SerializedName("24hr")
    private boolean open24hr;

    public void set24hr(boolean open24hr) {
        this.open24hr = open24hr;
    }
}

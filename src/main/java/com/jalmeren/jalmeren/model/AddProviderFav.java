package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class AddProviderFav {
    private boolean syncLabData;

    public void setSyncLabData(boolean syncLabData) {
        this.syncLabData = syncLabData;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Request body of POST HealthcareProvider/AddUserProviderEx.
 */
public class AddProviderFav {
    private boolean syncLabData;

    public void setSyncLabData(boolean syncLabData) {
        this.syncLabData = syncLabData;
    }
}

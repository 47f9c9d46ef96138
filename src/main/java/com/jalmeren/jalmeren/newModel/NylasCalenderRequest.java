/*
 * Request body carrying only a provider ID under "providerID". With Gson's default settings, a
 * null ID is left out entirely.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NylasCalenderRequest {

    @SerializedName("providerID")
    @Expose
    private String providerID;

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }


}

package com.jalmeren.jalmeren.model;

import com.google.gson.JsonObject;

/**
 * Gson data class of the backend API.
 */
public class Profile {
    private JsonObject extraData;

    public void setExtraData(JsonObject extraData) {
        this.extraData = extraData;
    }
}

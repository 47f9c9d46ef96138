package com.jalmeren.jalmeren.model;

import com.google.gson.JsonObject;

/**
 * Request body of POST Profile/Update.
 */
public class Profile {
    /**
     * This is a Gson JsonObject, so extra data goes out as a nested object. UserProfileAPI holds
     * the same name as a String.
     */
    private JsonObject extraData;

    public void setExtraData(JsonObject extraData) {
        this.extraData = extraData;
    }
}

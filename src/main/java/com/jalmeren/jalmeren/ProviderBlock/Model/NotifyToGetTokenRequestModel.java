package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Request body of POST system/TokenData/Add.
 */
public class NotifyToGetTokenRequestModel {
    /**
     * Written only; the value is read when the body is serialized.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}

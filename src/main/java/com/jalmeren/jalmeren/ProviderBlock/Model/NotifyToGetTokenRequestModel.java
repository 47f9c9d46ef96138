package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Gson data class of the backend API.
 */
public class NotifyToGetTokenRequestModel {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}

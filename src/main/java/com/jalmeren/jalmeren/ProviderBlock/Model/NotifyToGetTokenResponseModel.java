package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Gson data class of the backend API.
 */
public class NotifyToGetTokenResponseModel {
    private String token;

    public String getToken() {
        return token;
    }
}

/*
 * Reply holding a single token string. Nothing here sets it, so it stays null unless the reply
 * fills it in.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Reply of POST system/TokenData/Add.
 */
public class NotifyToGetTokenResponseModel {
    private String token;

    public String getToken() {
        return token;
    }
}

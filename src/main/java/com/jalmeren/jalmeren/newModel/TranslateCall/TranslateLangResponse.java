/*
 * Gson holder for a response carrying jwt, uri and uriList as strings.
 */
package com.jalmeren.jalmeren.newModel.TranslateCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TranslateLangResponse {


    @Expose
    @SerializedName("jwt")
    private String jwt;
    @Expose
    @SerializedName("uri")
    private String uri;
    /**
     * uriList is held as one String, not a List, so the JSON value under this key must be a string
     * and any splitting into entries is left to the caller.
     */
    @Expose
    @SerializedName("uriList")
    private String uriList;

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUriList() {
        return uriList;
    }

    public void setUriList(String uriList) {
        this.uriList = uriList;
    }
}

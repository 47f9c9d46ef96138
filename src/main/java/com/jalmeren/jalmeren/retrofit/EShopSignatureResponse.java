/*
 * Gson target for six values, signature, uid, rt, gmd, tk and baseUrl, that also implements
 * Serializable so Java serialization can write it; every field type is String or Integer, both of
 * which are themselves Serializable.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EShopSignatureResponse implements Serializable{

    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * Parsed as Integer here, whereas EShopCheckLogin holds rt as Long; copying it across widens
     * without loss, but Gson fails to parse an rt outside the int range into this field.
     */
    @SerializedName("rt")
    @Expose
    private Integer rt;
    @SerializedName("gmd")
    @Expose
    private String gmd;
    @SerializedName("tk")
    @Expose
    private String tk;
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getRt() {
        return rt;
    }

    public void setRt(Integer rt) {
        this.rt = rt;
    }

    public String getGmd() {
        return gmd;
    }

    public void setGmd(String gmd) {
        this.gmd = gmd;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

}

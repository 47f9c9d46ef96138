/*
 * Gson-mapped set of fifteen values used as a request or response body: user and clinic
 * identifiers, a payload and a body string, a token, a URL, profile, patient and encounter fields,
 * and the short-keyed uid, gmd, rt and tk values. Every field is a String or boxed number, so any
 * key left unset stays null and, under default Gson settings, is left out when written. The
 * setters hold no checks, so each caller decides which fields a given call fills.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EShopCheckLogin {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("oemID")
    @Expose
    private Integer oemID;
    @SerializedName("payload")
    @Expose
    private String payload;
    /**
     * JSON key starts with lower-case e, while the accessors are named getEShopToken and
     * setEShopToken.
     */
    @SerializedName("eShopToken")
    @Expose
    private String eShopToken;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("gmd")
    @Expose
    private String gmd;
    /**
     * Stored as a boxed Long, while both accessors use primitive long.
     */
    @SerializedName("rt")
    @Expose
    private Long rt;
    @SerializedName("tk")
    @Expose
    private String tk;
    /**
     * Snake-case Java names mirror their keys, so the accessors are getProfile_id, getPatient_user
     * and getEncounter_id.
     */
    @SerializedName("profile_id")
    @Expose
    private String profile_id;
    @SerializedName("patient_user")
    @Expose
    private String patient_user;
    @SerializedName("encounter_id")
    @Expose
    private String encounter_id;
    @SerializedName("clinicID")
    @Expose
    private String clinicID;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGmd() {
        return gmd;
    }

    public void setGmd(String gmd) {
        this.gmd = gmd;
    }

    /**
     * Unboxes rt, so it throws NullPointerException while rt is still null, as after parsing JSON
     * that has no rt key.
     */
    public long getRt() {
        return rt;
    }

    /**
     * Autoboxes the argument, so rt cannot be set back to null through this setter.
     */
    public void setRt(long rt) {
        this.rt = rt;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getPatient_user() {
        return patient_user;
    }

    public void setPatient_user(String patient_user) {
        this.patient_user = patient_user;
    }

    public String getEncounter_id() {
        return encounter_id;
    }

    public void setEncounter_id(String encounter_id) {
        this.encounter_id = encounter_id;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getEShopToken() {
        return eShopToken;
    }

    public void setEShopToken(String eShopToken) {
        this.eShopToken = eShopToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getOemID() {
        return oemID;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

}

/*
 * Gson holder for seven String readings under capitalised JSON keys: Vbat, Tobj, TS, Tex, Tbody,
 * Tamb and Distance.
 */
package com.jalmeren.jalmeren.newModel.SmartDevices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThermometerDeviceModel {


    /**
     * Gson matches keys case-sensitively, so the capitalised annotation values must stay as they
     * are even though the Java fields are lower-case.
     */
    @Expose
    @SerializedName("Vbat")
    private String vbat;
    @Expose
    @SerializedName("Tobj")
    private String tobj;
    /**
     * The field tS and its accessors getTS/setTS map the key "TS"; like every field here it is a
     * String, so any numeric or time use needs parsing and a null check.
     */
    @Expose
    @SerializedName("TS")
    private String tS;
    @Expose
    @SerializedName("Tex")
    private String tex;
    @Expose
    @SerializedName("Tbody")
    private String tbody;
    @Expose
    @SerializedName("Tamb")
    private String tamb;
    /**
     * Distance is also kept as text, so a missing key gives null rather than zero.
     */
    @Expose
    @SerializedName("Distance")
    private String distance;

    public String getVbat() {
        return vbat;
    }

    public void setVbat(String vbat) {
        this.vbat = vbat;
    }

    public String getTobj() {
        return tobj;
    }

    public void setTobj(String tobj) {
        this.tobj = tobj;
    }

    public String getTS() {
        return tS;
    }

    public void setTS(String tS) {
        this.tS = tS;
    }

    public String getTex() {
        return tex;
    }

    public void setTex(String tex) {
        this.tex = tex;
    }

    public String getTbody() {
        return tbody;
    }

    public void setTbody(String tbody) {
        this.tbody = tbody;
    }

    public String getTamb() {
        return tamb;
    }

    public void setTamb(String tamb) {
        this.tamb = tamb;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }



}

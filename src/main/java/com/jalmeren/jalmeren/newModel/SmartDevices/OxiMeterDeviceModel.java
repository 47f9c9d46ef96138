/*
 * Gson holder for one set of readings keyed spo2, bpm, wave and pi.
 */
package com.jalmeren.jalmeren.newModel.SmartDevices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OxiMeterDeviceModel {


    /**
     * All four values are Strings rather than numbers, so callers must parse them and handle null
     * when a key is missing or text that does not parse.
     */
    @Expose
    @SerializedName("spo2")
    private String spo2;
    @Expose
    @SerializedName("bpm")
    private String bpm;
    @Expose
    @SerializedName("wave")
    private String wave;
    @Expose
    @SerializedName("pi")
    private String pi;

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    public String getBpm() {
        return bpm;
    }

    public void setBpm(String bpm) {
        this.bpm = bpm;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

}

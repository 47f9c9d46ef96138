/*
 * Holds cardholder ID, rx_bin, rx_group and a link as text, mapping snake_case JSON keys such as
 * cardholder_id onto camelCase fields through @SerializedName. It implements Serializable and
 * every field is a String, so instances can pass through Java serialization as a whole.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceModel implements Serializable {

    /**
     * Without this annotation Gson would look for the key cardholderId and leave the field null.
     */
    @SerializedName("cardholder_id")
    @Expose
    private String cardholderId;
    @SerializedName("rx_bin")
    @Expose
    private String rxBin;
    @SerializedName("rx_group")
    @Expose
    private String rxGroup;
    @SerializedName("link")
    @Expose
    private String link;

    public String getCardholderId() {
        return cardholderId;
    }

    public void setCardholderId(String cardholderId) {
        this.cardholderId = cardholderId;
    }

    public String getRxBin() {
        return rxBin;
    }

    public void setRxBin(String rxBin) {
        this.rxBin = rxBin;
    }

    public String getRxGroup() {
        return rxGroup;
    }

    public void setRxGroup(String rxGroup) {
        this.rxGroup = rxGroup;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}

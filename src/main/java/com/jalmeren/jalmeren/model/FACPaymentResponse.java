/*
 * Holds three text values, storePaymentInformation, transactionID and url, each bound by
 * @SerializedName to the JSON key of the same name, with accessors that pass them through
 * unchanged.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FACPaymentResponse {

    /**
     * Kept as text; no parsing into other types happens in this class.
     */
    @SerializedName("storePaymentInformation")
    @Expose
    private String storePaymentInformation;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * The URL is stored as received, not parsed or validated; an absent key leaves it null.
     */
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * 
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return The transactionID
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * 
     * @param transactionID The transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * 
     * @return The storePaymentInformation
     */
    public String getStorePaymentInformation() {
        return storePaymentInformation;
    }

    /**
     * 
     * @param storePaymentInformation The storePaymentInformation
     */
    public void setStorePaymentInformation(String storePaymentInformation) {
        this.storePaymentInformation = storePaymentInformation;
    }

}

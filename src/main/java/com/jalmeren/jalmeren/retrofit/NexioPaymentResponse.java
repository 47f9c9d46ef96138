package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class NexioPaymentResponse {
    private String url;
    private String transactionID;

    public String getUrl() {
        return url;
    }

    public String getTransactionID() {
        return transactionID;
    }
}

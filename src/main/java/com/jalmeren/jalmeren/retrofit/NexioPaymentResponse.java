package com.jalmeren.jalmeren.retrofit;

/**
 * Reply of POST Nexio/GetiFrameUrl.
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

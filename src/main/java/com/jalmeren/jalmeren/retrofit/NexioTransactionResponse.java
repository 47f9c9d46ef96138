/*
 * Carries a single transaction status as a string, bound to the JSON key "transactonStatus"
 * exactly as spelled; no status values are interpreted here.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NexioTransactionResponse {

    @SerializedName("transactonStatus")
    @Expose
    private String transactonStatus;

    public String getTransactonStatus() {
        return transactonStatus;
    }

    public void setTransactonStatus(String transactonStatus) {
        this.transactonStatus = transactonStatus;
    }

}

/*
 * Carries a single transaction ID string, bound to the JSON key "transctionID" as spelled there;
 * it is null when that key is absent.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NexioTransacitonStatus {
    @SerializedName("transctionID")
    @Expose
    private String transctionID;

    public String getTransctionID() {
        return transctionID;
    }

    public void setTransctionID(String transctionID) {
        this.transctionID = transctionID;
    }
}

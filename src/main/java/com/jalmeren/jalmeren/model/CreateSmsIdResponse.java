/*
 * Wraps a single Integer read from the JSON key dataID; it stays null when the key is absent.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateSmsIdResponse {

    @SerializedName("dataID")
    @Expose
    private Integer dataID;

    /**
     * 
     * @return The dataID
     */
    public Integer getDataID() {
        return dataID;
    }

    /**
     * 
     * @param dataID The dataID
     */
    public void setDataID(Integer dataID) {
        this.dataID = dataID;
    }

}

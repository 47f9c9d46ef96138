/*
 * Gson target for a list response: the Items array becomes a List of DoseSpotItem, alongside a
 * DoseSpotResult and a DosespotToken.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoseSpotMedicationsResponse {

    /**
     * Stays null, not empty, when the JSON has no Items key or sends null, so callers must check
     * before iterating.
     */
    @SerializedName("Items")
    @Expose
    private List<DoseSpotItem> items = null;
    @SerializedName("Result")
    @Expose
    private DoseSpotResult result;
    @SerializedName("dosespotToken")
    @Expose
    private DosespotToken dosespotToken;

    public List<DoseSpotItem> getItems() {
        return items;
    }

    public void setItems(List<DoseSpotItem> items) {
        this.items = items;
    }

    public DoseSpotResult getResult() {
        return result;
    }

    public void setResult(DoseSpotResult result) {
        this.result = result;
    }

    public DosespotToken getDosespotToken() {
        return dosespotToken;
    }

    public void setDosespotToken(DosespotToken dosespotToken) {
        this.dosespotToken = dosespotToken;
    }

}

/*
 * Carries a case's e-signature, the "providerBy" value and free-text notes. Gson maps it, and as a
 * Serializable it can travel inside Intent extras or Bundles.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReAssignCAseModel implements Serializable {

    @SerializedName("eSignature")
    @Expose
    private String eSignature;
    @SerializedName("providerBy")
    @Expose
    private String providerBy;
    @Expose
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getESignature() {
        return eSignature;
    }

    public void setESignature(String eSignature) {
        this.eSignature = eSignature;
    }

    public String getProviderBy() {
        return providerBy;
    }

    public void setProviderBy(String providerBy) {
        this.providerBy = providerBy;
    }

}

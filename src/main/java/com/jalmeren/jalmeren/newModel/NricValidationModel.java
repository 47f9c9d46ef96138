/*
 * Holds a single validity flag from the "nricValid" key, kept as a String rather than a Boolean,
 * so callers compare text.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NricValidationModel {

    @SerializedName("nricValid")
    @Expose
    private String nricValid;

    public String getNricValid() {
        return nricValid;
    }

    public void setNricValid(String nricValid) {
        this.nricValid = nricValid;
    }


}

/*
 * Wraps the single JSON flag slotAvailable. As a Boolean it is null when the key is absent, so
 * check for null before unboxing it.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotAvailable {

    @SerializedName("slotAvailable")
    @Expose
    private Boolean slotAvailable;

    public Boolean getSlotAvailable() {
        return slotAvailable;
    }

    public void setSlotAvailable(Boolean slotAvailable) {
        this.slotAvailable = slotAvailable;
    }

}

/*
 * Gson-mapped single-flag response read from the "newNotification" key. The Boolean is null when
 * the key is missing, so unboxing it directly throws NullPointerException.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserHasNewNotification {

    @SerializedName("newNotification")
    @Expose
    private Boolean newNotification;

    public Boolean getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(Boolean newNotification) {
        this.newNotification = newNotification;
    }

}

/*
 * The top-level reminder listing for one user: a count, the user ID and the list of ReminderList
 * entries, each mapped from its JSON key.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reminders {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("userID")
    @Expose
    private String userID;
    /**
     * Null when the JSON omits the list. The count is stored separately, and nothing here makes it
     * equal the list's size.
     */
    @SerializedName("reminderList")
    @Expose
    private List<ReminderList> reminderList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<ReminderList> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<ReminderList> reminderList) {
        this.reminderList = reminderList;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

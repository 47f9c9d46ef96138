/*
 * The schedule of one reminder: the reminder and schedule IDs, a schedule string and a start
 * value, mapped from JSON by the annotated names.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReminderSchedule {

    @SerializedName("reminderID")
    @Expose
    private Integer reminderID;
    @SerializedName("schedule")
    @Expose
    private String schedule;
    @SerializedName("scheduleID")
    @Expose
    private Integer scheduleID;
    /**
     * Typed as Object like ReminderList's endDate, so with Gson's defaults a numeric start arrives
     * as a Double and a text one as a String. ReminderList keeps its own startDate as an Integer.
     */
    @SerializedName("startDate")
    @Expose
    private Object startDate;

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public Integer getReminderID() {
        return reminderID;
    }

    public void setReminderID(Integer reminderID) {
        this.reminderID = reminderID;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

}

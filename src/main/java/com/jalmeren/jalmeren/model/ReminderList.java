/*
 * One reminder as it appears in a reminder listing. It holds an ID, name, notes and extra text, a
 * start value and an end value, its schedule, and the list of actions it triggers.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReminderList {

    @SerializedName("extraData")
    @Expose
    private String extraData;
    @SerializedName("reminderID")
    @Expose
    private Integer reminderID;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("reminderSchedule")
    @Expose
    private ReminderSchedule reminderSchedule;
    /**
     * Null, not empty, when the JSON has no reminderActionList key, so callers check for null
     * before looping over the actions.
     */
    @SerializedName("reminderActionList")
    @Expose
    private List<ReminderActionList> reminderActionList = null;
    /**
     * Typed as Object, so Gson's defaults fill it with whatever JSON shape arrives. A number
     * becomes a Double (1500 reads back as 1500.0), a string becomes a String, an object becomes a
     * map, and JSON null stays null. Callers check the runtime type before casting.
     */
    @SerializedName("endDate")
    @Expose
    private Object endDate;
    /**
     * An Integer, unlike endDate, so here a JSON number must fit an int.
     */
    @SerializedName("startDate")
    @Expose
    private Integer startDate;
    @SerializedName("name")
    @Expose
    private String name;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public Integer getReminderID() {
        return reminderID;
    }

    public void setReminderID(Integer reminderID) {
        this.reminderID = reminderID;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public ReminderSchedule getReminderSchedule() {
        return reminderSchedule;
    }

    public void setReminderSchedule(ReminderSchedule reminderSchedule) {
        this.reminderSchedule = reminderSchedule;
    }

    public List<ReminderActionList> getReminderActionList() {
        return reminderActionList;
    }

    public void setReminderActionList(List<ReminderActionList> reminderActionList) {
        this.reminderActionList = reminderActionList;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public void setStartDate(Integer startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

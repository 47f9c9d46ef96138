/*
 * One action attached to a reminder, mapped from JSON. It holds its own ID and type number, the
 * reminder it belongs to, optional notes and extra text, and a medication given both as a nested
 * object and as an ID.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReminderActionList {

    @SerializedName("actionID")
    @Expose
    private Integer actionID;
    /**
     * The meaning of each actionType number is not defined in this class.
     */
    @SerializedName("actionType")
    @Expose
    private Integer actionType;
    @SerializedName("extraData")
    @Expose
    private String extraData;
    /**
     * The nested Medication and the plain medicationID are filled from the JSON independently.
     * Either may be null, and nothing here checks that they refer to the same medication.
     */
    @SerializedName("medication")
    @Expose
    private Medication medication;
    @SerializedName("medicationID")
    @Expose
    private Integer medicationID;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("reminderID")
    @Expose
    private Integer reminderID;
    /**
     * An Integer, so a JSON number outside the int range fails to deserialize, and a missing key
     * leaves the field null.
     */
    @SerializedName("startDate")
    @Expose
    private Integer startDate;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public Integer getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(Integer medicationID) {
        this.medicationID = medicationID;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getActionID() {
        return actionID;
    }

    public void setActionID(Integer actionID) {
        this.actionID = actionID;
    }

    public Integer getReminderID() {
        return reminderID;
    }

    public void setReminderID(Integer reminderID) {
        this.reminderID = reminderID;
    }

    public Medication getMedication() {
        return medication;
    }

    public void setMedication(Medication medication) {
        this.medication = medication;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public void setStartDate(Integer startDate) {
        this.startDate = startDate;
    }

}

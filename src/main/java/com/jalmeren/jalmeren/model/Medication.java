/*
 * Holds one medication record as read from or written to JSON through Gson, with each field bound
 * to the key named in its @SerializedName annotation. Most fields are typed Object, so their Java
 * type comes from the JSON value itself. Only medicationID, pillCount and imageURL have fixed
 * types. The class does no checks or conversion: every setter stores the given reference and every
 * getter returns it.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Medication {

    @SerializedName("packageName")
    @Expose
    private Object packageName;
    @SerializedName("extraData")
    @Expose
    private Object extraData;
    @SerializedName("reminders")
    @Expose
    private Object reminders;
    /**
     * Held as whatever JSON value arrives, with no date parsing, so a date string stays a String
     * and must be parsed by the caller.
     */
    @SerializedName("stopDate")
    @Expose
    private Object stopDate;
    @SerializedName("lastTaken")
    @Expose
    private Object lastTaken;
    /**
     * Under Gson's default handling of Object fields, a JSON string arrives as String, a number as
     * Double, an object as a map and an array as a list. Callers must therefore check the runtime
     * type before casting; a packageID sent as 12 comes back as 12.0, not Integer 12.
     */
    @SerializedName("packageID")
    @Expose
    private Object packageID;
    /**
     * Boxed, so a missing or null key leaves it null, and unboxing it to int without a check
     * throws NullPointerException.
     */
    @SerializedName("medicationID")
    @Expose
    private Integer medicationID;
    @SerializedName("dosage")
    @Expose
    private Object dosage;
    @SerializedName("ndc")
    @Expose
    private Object ndc;
    @SerializedName("price")
    @Expose
    private Object price;
    /**
     * Typed Object despite the name, so under Gson a JSON array here becomes a generic list of
     * maps, not a list of typed schedule objects.
     */
    @SerializedName("medicationScheduleList")
    @Expose
    private Object medicationScheduleList;
    /**
     * Kept as the raw string; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * Integer-typed, so a fractional JSON value such as 2.5 makes Gson fail with a syntax error
     * instead of rounding, and an absent key leaves it null.
     */
    @SerializedName("pillCount")
    @Expose
    private Integer pillCount;
    @SerializedName("drugID")
    @Expose
    private Object drugID;
    @SerializedName("notes")
    @Expose
    private Object notes;
    @SerializedName("drugName")
    @Expose
    private Object drugName;
    @SerializedName("startDate")
    @Expose
    private Object startDate;

    public Object getPackageName() {
        return packageName;
    }

    public void setPackageName(Object packageName) {
        this.packageName = packageName;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getReminders() {
        return reminders;
    }

    public void setReminders(Object reminders) {
        this.reminders = reminders;
    }

    public Object getStopDate() {
        return stopDate;
    }

    public void setStopDate(Object stopDate) {
        this.stopDate = stopDate;
    }

    public Object getLastTaken() {
        return lastTaken;
    }

    public void setLastTaken(Object lastTaken) {
        this.lastTaken = lastTaken;
    }

    public Object getPackageID() {
        return packageID;
    }

    public void setPackageID(Object packageID) {
        this.packageID = packageID;
    }

    public Integer getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(Integer medicationID) {
        this.medicationID = medicationID;
    }

    public Object getDosage() {
        return dosage;
    }

    public void setDosage(Object dosage) {
        this.dosage = dosage;
    }

    public Object getNdc() {
        return ndc;
    }

    public void setNdc(Object ndc) {
        this.ndc = ndc;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getMedicationScheduleList() {
        return medicationScheduleList;
    }

    public void setMedicationScheduleList(Object medicationScheduleList) {
        this.medicationScheduleList = medicationScheduleList;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Integer getPillCount() {
        return pillCount;
    }

    public void setPillCount(Integer pillCount) {
        this.pillCount = pillCount;
    }

    public Object getDrugID() {
        return drugID;
    }

    public void setDrugID(Object drugID) {
        this.drugID = drugID;
    }

    public Object getNotes() {
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public Object getDrugName() {
        return drugName;
    }

    public void setDrugName(Object drugName) {
        this.drugName = drugName;
    }

    public Object getStartDate() {
        return startDate;
    }

    /**
     * Setters return void and do no validation, so any value, including null, simply replaces the
     * old one.
     */
    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

}

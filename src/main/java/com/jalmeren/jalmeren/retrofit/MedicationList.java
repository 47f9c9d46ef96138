/*
 * Holds one medication entry as Gson reads it from or writes it to JSON, each field bound to the
 * key named in its @SerializedName. Most values stay as strings, including price, strength, dosage
 * and startDate, so any number or date handling is left to callers. medicationID and pillCount are
 * boxed Integers and are null when the key is missing. The nested schedule is a
 * MedicationScheduleList object, and hasImage is the only method that computes anything rather
 * than just reading or writing a field.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicationList {
    @SerializedName("strength")
    @Expose
    private String strength;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("medicationScheduleList")
    @Expose
    private MedicationScheduleList medicationScheduleList;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: a string stays a String, a
     * number becomes a Double and an object becomes a map. JSON null or a missing key leaves null,
     * so callers must check the runtime type before use.
     */
    @SerializedName("lastTaken")
    @Expose
    private Object lastTaken;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    /**
     * Uses the same Object typing as lastTaken, so a stop date may arrive as a String, a number, a
     * map or null.
     */
    @SerializedName("stopDate")
    @Expose
    private Object stopDate;
    @SerializedName("medicationID")
    @Expose
    private Integer medicationID;
    @SerializedName("ndc")
    @Expose
    private String ndc;
    @SerializedName("packageID")
    @Expose
    private String packageID;
    /**
     * Boxed, so an absent count is null rather than 0, and unboxing it in arithmetic without a
     * check throws NullPointerException.
     */
    @SerializedName("pillCount")
    @Expose
    private Integer pillCount;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("drugID")
    @Expose
    private String drugID;
    @SerializedName("reminders")
    @Expose
    private String reminders;
    @SerializedName("dosage")
    @Expose
    private String dosage;
    @SerializedName("monographUrl")
    @Expose
    private String monographUrl;
    @SerializedName("drugName")
    @Expose
    private String drugName;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("extraData")
    @Expose
    private String extraData;

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Returns exactly the stored extraData, the same value as getExtraData, with no change
     * applied.
     */
    public String getExtraDataWhitoutMask() {

        return extraData;

    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * True only for a non-null, non-empty URL: null gives false and "" gives false, but a single
     * space gives true because isEmpty does not trim.
     */
    public boolean hasImage() {
        return imageURL != null && !imageURL.isEmpty();
    }

    public String getMonographUrl() {
        return monographUrl;
    }

    public void setMonographUrl(String monographUrl) {
        this.monographUrl = monographUrl;
    }

    public String getDrugID() {
        return drugID;
    }

    public void setDrugID(String drugID) {
        this.drugID = drugID;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String dosage) {
        this.notes = dosage;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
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

    public Integer getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(Integer medicationID) {
        this.medicationID = medicationID;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String strength) {
        this.dosage = strength;
    }

    public String getNdc() {
        return ndc;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the nested schedule object itself, so changes made through it are seen by this
     * entry; it is null when the key was absent.
     */
    public MedicationScheduleList getMedicationScheduleList() {
        return medicationScheduleList;
    }

    public void setMedicationScheduleList(MedicationScheduleList medicationScheduleList) {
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}

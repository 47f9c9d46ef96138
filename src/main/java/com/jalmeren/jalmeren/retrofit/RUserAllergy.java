/*
 * Describes one allergy recorded for a user, mapped by Gson from JSON keys of the same names.
 * Every field, the IDs included, is a String, so comparing IDs means string equality rather than
 * numeric equality, and "7" and "07" differ. The record also links the allergy to a category
 * through allergyCategoryID and categoryName, and to a drug through drugID. The accessors only
 * read and write fields, with no checks or defaults.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RUserAllergy {

    @SerializedName("userAllergyID")
    @Expose
    private String userAllergyID;

    @SerializedName("allergyID")
    @Expose
    private String allergyID;
    @SerializedName("allergyName")
    @Expose
    private String allergyName;
    @SerializedName("allergyCategoryID")
    @Expose
    private String allergyCategoryID;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("userID")
    @Expose
    private String userID;
    /**
     * A String here, the same type as drugID in MedicationList, so the two can be compared
     * directly with equals.
     */
    @SerializedName("drugID")
    @Expose
    private String drugID;
    /**
     * Passed through as an opaque string; nothing here parses it.
     */
    @SerializedName("extraData")
    @Expose
    private String extraData;

    public String getExtraData() {
        return extraData;
    
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getAllergyID() {
        return allergyID;
    }

    public void setAllergyID(String allergyID) {
        this.allergyID = allergyID;
    }

    public String getAllergyCategoryID() {
        return allergyCategoryID;
    }

    public void setAllergyCategoryID(String allergyCategoryID) {
        this.allergyCategoryID = allergyCategoryID;
    }

    public String getDrugID() {
        return drugID;
    }

    public void setDrugID(String drugID) {
        this.drugID = drugID;
    }

    public String getAllergyName() {
        return allergyName;
    }

    public void setAllergyName(String allergyName) {
        this.allergyName = allergyName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUserAllergyID() {
        return userAllergyID;
    }

    public void setUserAllergyID(String userAllergyID) {
        this.userAllergyID = userAllergyID;
    }
}

/*
 * Wraps a user's medication response: the user ID, the coun value and the list of MedicationList
 * entries. The list starts as null and stays null when the key is absent, so callers must check it
 * before iterating.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicationsModel {
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("coun")
    @Expose
    private Integer coun;
    @SerializedName("medicationList")
    @Expose
    private List<MedicationList> medicationList = null;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Integer getCoun() {
        return coun;
    }

    public void setCoun(Integer coun) {
        this.coun = coun;
    }

    public List<MedicationList> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<MedicationList> medicationList) {
        this.medicationList = medicationList;
    }

}

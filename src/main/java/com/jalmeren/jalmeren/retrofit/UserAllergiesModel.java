/*
 * Wraps an allergy list response: a count and the RUserAllergy entries. count is read from JSON on
 * its own, so nothing here keeps it equal to the list size, and the list is null when its key is
 * absent.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAllergiesModel {
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("userAllergyList")
    @Expose
    private List<RUserAllergy> userAllergyList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<RUserAllergy> getUserAllergyList() {
        return userAllergyList;
    }

    public void setUserAllergyList(List<RUserAllergy> userAllergyList) {
        this.userAllergyList = userAllergyList;
    }

}

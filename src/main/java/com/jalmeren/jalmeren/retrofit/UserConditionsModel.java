/*
 * Wraps a condition list response: a count and the UserConditionList entries. The list starts as
 * null and stays null if its key is missing, and count is not checked against the list size.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserConditionsModel {
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("userConditionList")
    @Expose
    private List<UserConditionList> userConditionList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<UserConditionList> getUserConditionList() {
        return userConditionList;
    }

    public void setUserConditionList(List<UserConditionList> userConditionList) {
        this.userConditionList = userConditionList;
    }
}

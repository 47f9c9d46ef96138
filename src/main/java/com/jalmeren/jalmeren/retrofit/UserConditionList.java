/*
 * Describes one health condition recorded for a user, mapped from JSON by Gson, plus a local
 * selection flag. Unlike most IDs in these models, conditionID is an Integer, while
 * userConditionID and userID are strings.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserConditionList {

    /**
     * Has no JSON key name; it defaults to false and changes only through setSelected.
     */
    private boolean isSelected;
    @SerializedName("userConditionID")
    @Expose
    private String userConditionID;
    /**
     * Boxed, so it is null when absent. Compare it with equals, since == on Integer compares
     * references outside the small cached range.
     */
    @SerializedName("conditionID")
    @Expose
    private Integer conditionID;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("extraData")
    @Expose
    private String extraData;
    /**
     * A boxed Boolean, so a missing key leaves null, and using it directly in an if condition
     * unboxes it and throws NullPointerException.
     */
    @SerializedName("interactionOnly")
    @Expose
    private Boolean interactionOnly;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getConditionID() {
        return conditionID;
    }

    public void setConditionID(Integer conditionID) {
        this.conditionID = conditionID;
    }

    public Boolean getInteractionOnly() {
        return interactionOnly;
    }

    public void setInteractionOnly(Boolean interactionOnly) {
        this.interactionOnly = interactionOnly;
    }

    public String getUserConditionID() {
        return userConditionID;
    }

    public void setUserConditionID(String userConditionID) {
        this.userConditionID = userConditionID;
    }
}

/*
 * Holds one message decoded from JSON by Gson: an action type, a list of action parameters, and
 * two URL strings, where each parameter may carry an Answer made of name, type and value strings.
 * Data moves one way, from the JSON keys named in @SerializedName into the private fields and out
 * through the getters. No method here reads or combines other fields. The nested types are
 * non-static inner classes, so code that builds them by hand needs an enclosing SymptomsMsg
 * instance.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SymptomsMsg {

    @SerializedName("actionType")
    @Expose
    private String actionType;
    /**
     * Starts as null and stays null when the JSON has no actionParams key, so callers must check
     * it before iterating.
     */
    @SerializedName("actionParams")
    @Expose
    private List<ActionParam> actionParams = null;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("helpUrl")
    @Expose
    private String helpUrl;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<ActionParam> getActionParams() {
        return actionParams;
    }

    public void setActionParams(List<ActionParam> actionParams) {
        this.actionParams = actionParams;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * One parameter of the action. Because this is an inner class, creating one by hand takes the
     * form msg.new ActionParam().
     */
    public class ActionParam {

        @SerializedName("answer")
        @Expose
        private Answer answer;
        @SerializedName("actionTitle")
        @Expose
        private String actionTitle;

        /**
         * Kept as the string that was received. Any numeric use needs parsing by the caller, and
         * that parsing fails on text that is not a number.
         */
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("pharmacyID")
        @Expose
        private String pharmacyID;
        /**
         * The wrapper Booleans stay null when their key is absent, so unboxing them in a condition
         * without a null check throws NullPointerException.
         */
        @SerializedName("protocolPharmacy")
        @Expose
        private Boolean protocolPharmacy;
        @SerializedName("overrideClinicFee")
        @Expose
        private Boolean overrideClinicFee;

        public Answer getAnswer() {
            return answer;
        }

        public void setAnswer(Answer answer) {
            this.answer = answer;
        }

        public String getActionTitle() {
            return actionTitle;
        }

        public void setActionTitle(String actionTitle) {
            this.actionTitle = actionTitle;
        }

        public Boolean getOverrideClinicFee() {
            return overrideClinicFee;
        }

        public void setOverrideClinicFee(Boolean overrideClinicFee) {
            this.overrideClinicFee = overrideClinicFee;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public Boolean getProtocolPharmacy() {
            return protocolPharmacy;
        }

        public void setProtocolPharmacy(Boolean protocolPharmacy) {
            this.protocolPharmacy = protocolPharmacy;
        }

        public String getPharmacyID() {
            return pharmacyID;
        }

        public void setPharmacyID(String pharmacyID) {
            this.pharmacyID = pharmacyID;
        }
    }

    /**
     * Describes a single variable by name, type and value, all as strings. The type string is only
     * carried here; nothing converts the value with it.
     */
    public class Answer {

        @SerializedName("varName")
        @Expose
        private String varName;
        @SerializedName("varType")
        @Expose
        private String varType;
        @SerializedName("varValue")
        @Expose
        private String varValue;

        public String getVarName() {
            return varName;
        }

        public void setVarName(String varName) {
            this.varName = varName;
        }

        public String getVarType() {
            return varType;
        }

        public void setVarType(String varType) {
            this.varType = varType;
        }

        public String getVarValue() {
            return varValue;
        }

        public void setVarValue(String varValue) {
            this.varValue = varValue;
        }

    }
}

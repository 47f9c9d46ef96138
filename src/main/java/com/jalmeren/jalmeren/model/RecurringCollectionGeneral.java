/*
 * Holds clinic-wide scheduling and charge settings as read from or written to JSON. Amounts,
 * periods and durations are kept as strings, and Boolean switches turn each charge or policy on.
 * The class only stores values. It parses no amounts or periods and does not tie a fee to its
 * enabled flag, so a caller checks a flag such as getNoShowEnabled before using getNoShowFee.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecurringCollectionGeneral {

    /**
     * Kept as a String, so any numeric check or arithmetic on the amount is left to the caller.
     * The same holds for every fee, charge, period and duration field here.
     */
    @SerializedName("asyncCharge")
    @Expose
    private String asyncCharge;
    /**
     * A Boolean, not a boolean, so it stays null when absent from the JSON. Unboxing it in a
     * condition such as if (getAsyncChargeEnabled()) then throws NullPointerException. The same
     * holds for the other four enabled flags.
     */
    @SerializedName("asyncChargeEnabled")
    @Expose
    private Boolean asyncChargeEnabled;
    @SerializedName("callBackDuration")
    @Expose
    private String callBackDuration;
    @SerializedName("callBackEnabled")
    @Expose
    private Boolean callBackEnabled;
    /**
     * Spelled callbackCharge with a lower-case b, unlike callBackDuration and callBackEnabled. The
     * getter and setter keep that spelling, and the JSON key must match it exactly.
     */
    @SerializedName("callbackCharge")
    @Expose
    private String callbackCharge;
    /**
     * Forms a group with cancellationFee and cancellationPeriod. The three are separate fields,
     * and nothing here keeps them consistent.
     */
    @SerializedName("cancellationEnabled")
    @Expose
    private Boolean cancellationEnabled;
    @SerializedName("cancellationFee")
    @Expose
    private String cancellationFee;
    @SerializedName("cancellationPeriod")
    @Expose
    private String cancellationPeriod;
    @SerializedName("commentMessage")
    @Expose
    private String commentMessage;
    @SerializedName("intervalToFirstAppointmentSlot")
    @Expose
    private String intervalToFirstAppointmentSlot;
    /**
     * Forms a group with noShowFee and noShowPeriod, in the same way as the three cancellation
     * fields.
     */
    @SerializedName("noShowEnabled")
    @Expose
    private Boolean noShowEnabled;
    @SerializedName("noShowFee")
    @Expose
    private String noShowFee;
    @SerializedName("noShowPeriod")
    @Expose
    private String noShowPeriod;
    @SerializedName("numberOfAdvScheduling")
    @Expose
    private String numberOfAdvScheduling;
    /**
     * A single String, not a list, so splitting out several values is left to the code that reads
     * it.
     */
    @SerializedName("states")
    @Expose
    private String states;
    @SerializedName("videoCharge")
    @Expose
    private String videoCharge;
    @SerializedName("videoChargeEnabled")
    @Expose
    private Boolean videoChargeEnabled;
    @SerializedName("videoDuration")
    @Expose
    private String videoDuration;
    /**
     * The annotations are in a different order from the other fields, which has no effect, because
     * Java annotations apply regardless of order.
     */
    @Expose
    @SerializedName("waitingRoomURL")
    private String waitingRoomURL;

    /**
     * Each getter and setter only copies a value in or out. None validates or trims, so an empty
     * string from the JSON is kept as it is.
     */
    public String getNumberOfAdvScheduling() {
        return numberOfAdvScheduling;
    }

    public void setNumberOfAdvScheduling(String numberOfAdvScheduling) {
        this.numberOfAdvScheduling = numberOfAdvScheduling;
    }

    public String getCallBackDuration() {
        return callBackDuration;
    }

    public void setCallBackDuration(String callBackDuration) {
        this.callBackDuration = callBackDuration;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getCommentMessage() {
        return commentMessage;
    }

    public void setCommentMessage(String commentMessage) {
        this.commentMessage = commentMessage;
    }

    public Boolean getCancellationEnabled() {
        return cancellationEnabled;
    }

    public void setCancellationEnabled(Boolean cancellationEnabled) {
        this.cancellationEnabled = cancellationEnabled;
    }

    public String getCancellationPeriod() {
        return cancellationPeriod;
    }

    public void setCancellationPeriod(String cancellationPeriod) {
        this.cancellationPeriod = cancellationPeriod;
    }

    public String getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(String cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public String getCallbackCharge() {
        return callbackCharge;
    }

    public void setCallbackCharge(String callbackCharge) {
        this.callbackCharge = callbackCharge;
    }

    public Boolean getCallBackEnabled() {
        return callBackEnabled;
    }

    public void setCallBackEnabled(Boolean callBackEnabled) {
        this.callBackEnabled = callBackEnabled;
    }

    public Boolean getVideoChargeEnabled() {
        return videoChargeEnabled;
    }

    public void setVideoChargeEnabled(Boolean videoChargeEnabled) {
        this.videoChargeEnabled = videoChargeEnabled;
    }

    public String getVideoCharge() {
        return videoCharge;
    }

    public void setVideoCharge(String videoCharge) {
        this.videoCharge = videoCharge;
    }

    public String getIntervalToFirstAppointmentSlot() {
        return intervalToFirstAppointmentSlot;
    }

    public void setIntervalToFirstAppointmentSlot(String intervalToFirstAppointmentSlot) {
        this.intervalToFirstAppointmentSlot = intervalToFirstAppointmentSlot;
    }

    public String getNoShowPeriod() {
        return noShowPeriod;
    }

    public void setNoShowPeriod(String noShowPeriod) {
        this.noShowPeriod = noShowPeriod;
    }

    public String getNoShowFee() {
        return noShowFee;
    }

    public void setNoShowFee(String noShowFee) {
        this.noShowFee = noShowFee;
    }

    public Boolean getNoShowEnabled() {
        return noShowEnabled;
    }

    public void setNoShowEnabled(Boolean noShowEnabled) {
        this.noShowEnabled = noShowEnabled;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getAsyncCharge() {
        return asyncCharge;
    }

    public void setAsyncCharge(String asyncCharge) {
        this.asyncCharge = asyncCharge;
    }

    public Boolean getAsyncChargeEnabled() {
        return asyncChargeEnabled;
    }

    public void setAsyncChargeEnabled(Boolean asyncChargeEnabled) {
        this.asyncChargeEnabled = asyncChargeEnabled;
    }

    public String getWaitingRoomURL() {
        return waitingRoomURL;
    }

    public void setWaitingRoomURL(String waitingRoomURL) {
        this.waitingRoomURL = waitingRoomURL;
    }
}

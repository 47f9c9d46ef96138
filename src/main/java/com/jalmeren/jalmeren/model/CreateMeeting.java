/*
 * Builds a meeting request from fourteen fields; all are write-only except duration, the one field
 * with a getter, so code can read the length back after setting it.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Request body of POST Meetings/Create.
 */
public class CreateMeeting {
    private String userID;
    private String paymentToken;
    /**
     * price is a String, so no rounding happens here; a value such as 19.99 is passed exactly as
     * given.
     */
    private String price;
    private String npi;
    private String subject;
    /**
     * duration, slot and type are ints that read 0 until set, and onDemand reads false until set.
     */
    private int duration;
    private int slot;
    private int type;
    /**
     * startTime is a String with no parsing or zone conversion; patientTimeZone is a separate
     * field, so the caller keeps the two consistent.
     */
    private String startTime;
    private String clinicID;
    private List<String> users;
    private String patientTimeZone;
    private boolean onDemand;
    private String url;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setPatientTimeZone(String patientTimeZone) {
        this.patientTimeZone = patientTimeZone;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

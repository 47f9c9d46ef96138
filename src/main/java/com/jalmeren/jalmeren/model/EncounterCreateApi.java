/*
 * Mutable request body for creating, adding or updating an encounter: callers fill it through
 * setters, and the fields are then read out by reflection for the request. Only six fields can be
 * read back in code, submitterID, providerID, extraData, patientID, encounterID and protocolID, so
 * the rest are write-only from Java. Fields typed int or boolean always hold a value, 0 or false
 * when never set, while Integer, Double and String fields stay null until set.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Encounters/Update, POST Encounters/Encounter, POST Encounters/Add.
 */
public class EncounterCreateApi {
    private String clinicID;
    private String submitterID;
    private String providerID;
    private String pharmacyID;
    private String assessmentID;
    private String created;
    /**
     * Boxed, so an unset type stays null rather than 0, unlike status and state, which are int and
     * default to 0.
     */
    private Integer type;
    private String diagnosis;
    private String treatment;
    private String interview;
    private String assessment;
    private String config;
    /**
     * Primitive, never null: an encounter built without setStatus carries 0.
     */
    private int status;
    private String extraData;
    /**
     * Held as an int here, while Encounters.EncounterList carries endPoint as a String, so a value
     * taken from a reply must be parsed before setEndPoint.
     */
    private int endPoint;
    private int state;
    private String attendingProviderID;
    private String assessmentName;
    private String symptoms;
    private String patientID;
    private String userID;
    private String pharmacyCode;
    /**
     * Defaults to false; the Encounters reply classes hold this value as a String instead.
     */
    private boolean providerInitiated;
    private String location;
    private Integer meetingID;
    private String promoCode;
    private String processed;
    /**
     * encounterID and encounterId below are separate fields whose names differ only in case;
     * setting one leaves the other null, and only encounterID has a getter.
     */
    private Integer encounterID;
    /**
     * int, so a protocol that was never set reads back from getProtocolID as 0.
     */
    private int protocolID;
    private String companyCode;
    private Integer encounterId;
    /**
     * Double here, while Encounters.EncounterList.fee is a String; for example, a reply fee of
     * "25.00" must be parsed to 25.0 before setFee.
     */
    private Double fee;
    private String employeeCode;
    private String referralCode;

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getSubmitterID() {
        return submitterID;
    }

    public void setSubmitterID(String submitterID) {
        this.submitterID = submitterID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }

    public void setAssessmentID(String assessmentID) {
        this.assessmentID = assessmentID;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public void setInterview(String interview) {
        this.interview = interview;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAttendingProviderID(String attendingProviderID) {
        this.attendingProviderID = attendingProviderID;
    }

    public void setAssessmentName(String assessmentName) {
        this.assessmentName = assessmentName;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPharmacyCode(String pharmacyCode) {
        this.pharmacyCode = pharmacyCode;
    }

    public void setProviderInitiated(boolean providerInitiated) {
        this.providerInitiated = providerInitiated;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setProcessed(String processed) {
        this.processed = processed;
    }

    public Integer getEncounterID() {
        return encounterID;
    }

    public void setEncounterID(Integer encounterID) {
        this.encounterID = encounterID;
    }

    public int getProtocolID() {
        return protocolID;
    }

    public void setProtocolID(int protocolID) {
        this.protocolID = protocolID;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setEncounterId(Integer encounterId) {
        this.encounterId = encounterId;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}

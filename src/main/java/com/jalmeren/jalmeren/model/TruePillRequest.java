/*
 * Gathers one prescription order into a single object that Gson turns into JSON. It holds
 * identifiers for user, clinic, encounter and patient, the patient's details, a list of
 * TruePillMedication entries, a shipping address, and an optional patient survey. Callers fill it
 * through the setters or by adding to the list that getMedications returns, and then hand it to
 * serialization. Nothing here validates or links the fields. The wire key names come only from
 * @SerializedName and mix camelCase and snake_case, so renaming a Java field leaves the JSON
 * unchanged, while editing an annotation string changes it.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TruePillRequest {

    /**
     * Each String field here starts as "" and is written out as an empty value unless a caller
     * sets it to null. The Integer and object fields below start as null, and Gson's default
     * settings skip them.
     */
    @SerializedName("userID")
    @Expose
    private String userID = "";
    @SerializedName("clinicID")
    @Expose
    private String clinicID = "";
    /**
     * A boxed Integer with no default, so an encounter ID that was never set is left out of the
     * JSON rather than sent as 0.
     */
    @SerializedName("encounterID")
    @Expose
    private Integer encounterID;
    /**
     * The Java field keeps the snake_case JSON name, which is why its accessors are named
     * getPatient_payment_type and setPatient_payment_type.
     */
    @SerializedName("patient_payment_type")
    @Expose
    private String patient_payment_type = "";
    @SerializedName("patientID")
    @Expose
    private String patientID = "";
    @SerializedName("first_name")
    @Expose
    private String first_name = "";
    @SerializedName("last_name")
    @Expose
    private String last_name = "";
    @SerializedName("dob")
    @Expose
    private String dob = "";
    @SerializedName("gender")
    @Expose
    private String gender = "";
    /**
     * Starts as an empty mutable ArrayList, so getMedications returns null only if setMedications
     * was given null.
     */
    @SerializedName("medications")
    @Expose
    private List<TruePillMedication> medications = new ArrayList<>();
    @SerializedName("address_to_name")
    @Expose
    private String addressToName = "";
    @SerializedName("address_to_street1")
    @Expose
    private String addressToStreet1 = "";
    @SerializedName("address_to_city")
    @Expose
    private String addressToCity = "";
    @SerializedName("address_to_state")
    @Expose
    private String addressToState = "";
    @SerializedName("address_to_zip")
    @Expose
    private String addressToZip = "";
    @SerializedName("address_to_country")
    @Expose
    private String addressToCountry = "";
    @SerializedName("address_to_phone")
    @Expose
    private String addressToPhone = "";
    @SerializedName("address_to_email")
    @Expose
    private String addressToEmail = "";
    @SerializedName("shipping_method")
    @Expose
    private String shippingMethod = "";
    /**
     * Sent as one string, not as a nested JSON object, so the caller has to encode any structured
     * content into text.
     */
    @SerializedName("metadata")
    @Expose
    private String metadata = "";
    @SerializedName("notes")
    @Expose
    private String notes = "";

    /**
     * Has no initializer, so under Gson's default settings the patient_survey key is absent from
     * the JSON until a survey is set.
     */
    @SerializedName("patient_survey")
    @Expose
    private PatientSurvey patientSurvey;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public Integer getEncounterID() {
        return encounterID;
    }

    public void setEncounterID(Integer encounterID) {
        this.encounterID = encounterID;
    }

    public String getPatient_payment_type() {
        return patient_payment_type;
    }

    public void setPatient_payment_type(String patient_payment_type) {
        this.patient_payment_type = patient_payment_type;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the returned list changes this
     * request directly.
     */
    public List<TruePillMedication> getMedications() {
        return medications;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request.
     */
    public void setMedications(List<TruePillMedication> medications) {
        this.medications = medications;
    }

    public String getAddressToName() {
        return addressToName;
    }

    public void setAddressToName(String addressToName) {
        this.addressToName = addressToName;
    }

    public String getAddressToStreet1() {
        return addressToStreet1;
    }

    public void setAddressToStreet1(String addressToStreet1) {
        this.addressToStreet1 = addressToStreet1;
    }

    public String getAddressToCity() {
        return addressToCity;
    }

    public void setAddressToCity(String addressToCity) {
        this.addressToCity = addressToCity;
    }

    public String getAddressToState() {
        return addressToState;
    }

    public void setAddressToState(String addressToState) {
        this.addressToState = addressToState;
    }

    public String getAddressToZip() {
        return addressToZip;
    }

    public void setAddressToZip(String addressToZip) {
        this.addressToZip = addressToZip;
    }

    public String getAddressToCountry() {
        return addressToCountry;
    }

    public void setAddressToCountry(String addressToCountry) {
        this.addressToCountry = addressToCountry;
    }

    public String getAddressToPhone() {
        return addressToPhone;
    }

    public void setAddressToPhone(String addressToPhone) {
        this.addressToPhone = addressToPhone;
    }

    public String getAddressToEmail() {
        return addressToEmail;
    }

    public void setAddressToEmail(String addressToEmail) {
        this.addressToEmail = addressToEmail;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public PatientSurvey getPatientSurvey() {
        return patientSurvey;
    }

    public void setPatientSurvey(PatientSurvey patientSurvey) {
        this.patientSurvey = patientSurvey;
    }

}

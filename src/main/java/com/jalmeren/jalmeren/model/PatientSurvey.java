/*
 * Carries a patient's survey answers for Gson. These are free-text medications, allergies and
 * conditions, smoking and drinking frequencies, two yes/no health flags, and a list of
 * PatientSurveyEvent entries. The text fields start as empty strings, while the flags and the
 * event list start as null.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientSurvey {

    /**
     * The empty-string default survives reading when the key is absent, because Gson uses the
     * implicit no-argument constructor and the initializer runs. An explicit JSON null still
     * overwrites it with null.
     */
    @Expose
    @SerializedName("medications")
    private String medications = "";
    @Expose
    @SerializedName("allergies")
    private String allergies = "";
    @Expose
    @SerializedName("conditions")
    private String conditions = "";
    @Expose
    @SerializedName("smoking_frequency")
    private String smokingFrequency = "";
    @Expose
    @SerializedName("drinking_frequency")
    private String drinkingFrequency = "";
    /**
     * Boxed Boolean, so null means not set, alongside true and false. With Gson's default settings
     * a null flag is left out of the written JSON, while the empty-string fields above are always
     * written.
     */
    @Expose
    @SerializedName("bleeding_clotting_disorder")
    private Boolean bleedingClottingDisorder;
    @Expose
    @SerializedName("thyroid_disorder")
    private Boolean thyroidDisorder;
    /**
     * Null until set, so getEvents() needs a null check before iteration.
     */
    @Expose
    @SerializedName("events")
    private List<PatientSurveyEvent> events = null;

    public String getMedications() {
        return medications;
    }
    public void setMedications(String medications) {
        this.medications = medications;
    }
    public String getAllergies() {
        return allergies;
    }
    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }
    public String getConditions() {
        return conditions;
    }
    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getSmokingFrequency() {
        return smokingFrequency;
    }
    public void setSmokingFrequency(String smokingFrequency) {
        this.smokingFrequency = smokingFrequency;
    }
    public String getDrinkingFrequency() {
        return drinkingFrequency;
    }
    public void setDrinkingFrequency(String drinkingFrequency) {
        this.drinkingFrequency = drinkingFrequency;
    }

    public Boolean getBleedingClottingDisorder() {
        return bleedingClottingDisorder;
    }
    public void setBleedingClottingDisorder(Boolean bleedingClottingDisorder) {
        this.bleedingClottingDisorder = bleedingClottingDisorder;
    }
    public Boolean getThyroidDisorder() {
        return thyroidDisorder;
    }
    public void setThyroidDisorder(Boolean thyroidDisorder) {
        this.thyroidDisorder = thyroidDisorder;
    }
    public List<PatientSurveyEvent> getEvents() {
        return events;
    }
    public void setEvents(List<PatientSurveyEvent> events) {
        this.events = events;
    }
}

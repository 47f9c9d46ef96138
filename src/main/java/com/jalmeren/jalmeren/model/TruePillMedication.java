/*
 * Describes one medication line of a prescription request, read from and written to JSON by Gson
 * under snake_case keys while the Java side uses camelCase names.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so each field type here (String, Integer, Boolean) must itself be
 * serializable. Any new field must be serializable too, or Java serialization of the object fails.
 */
public class TruePillMedication implements Serializable {

    /**
     * String fields start as an empty string rather than null. A freshly built object therefore
     * writes them as "" instead of leaving the key out, which is what Gson does for null by
     * default.
     */
    @SerializedName("medication_name")
    @Expose
    private String medicationName = "";
    /**
     * Integer and Boolean fields have no default and stay null until they are set. Gson leaves
     * them out of its output by default, and unboxing them without a check throws.
     */
    @SerializedName("quantity_dispensed")
    @Expose
    private Integer quantityDispensed;
    @SerializedName("days_supply")
    @Expose
    private Integer daysSupply;
    @SerializedName("is_refill")
    @Expose
    private Boolean isRefill;
    @SerializedName("medication_sig")
    @Expose
    private String medicationSig = "";
    @SerializedName("prescribing_doctor")
    @Expose
    private String prescribingDoctor = "";
    @SerializedName("strength")
    @Expose
    private String strength = "";

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public Integer getQuantityDispensed() {
        return quantityDispensed;
    }

    public void setQuantityDispensed(Integer quantityDispensed) {
        this.quantityDispensed = quantityDispensed;
    }

    public Integer getDaysSupply() {
        return daysSupply;
    }

    public void setDaysSupply(Integer daysSupply) {
        this.daysSupply = daysSupply;
    }

    public Boolean getIsRefill() {
        return isRefill;
    }

    public void setIsRefill(Boolean isRefill) {
        this.isRefill = isRefill;
    }

    public String getMedicationSig() {
        return medicationSig;
    }

    public void setMedicationSig(String medicationSig) {
        this.medicationSig = medicationSig;
    }

    public String getPrescribingDoctor() {
        return prescribingDoctor;
    }

    public void setPrescribingDoctor(String prescribingDoctor) {
        this.prescribingDoctor = prescribingDoctor;
    }

}

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DrugDetail {
    private String drugPackage;

    public String getDrugPackage() {
        return drugPackage;
    }

    public void setDrugPackage(String drugPackage) {
        this.drugPackage = drugPackage;
    }
}

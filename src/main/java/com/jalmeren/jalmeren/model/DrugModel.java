package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DrugModel {
    private String drugName;
    private String drugID;

    public String getDrugName() {
        return drugName;
    }

    public String getDrugID() {
        return drugID;
    }
}

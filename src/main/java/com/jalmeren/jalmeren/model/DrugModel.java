/*
 * Holds a drug's name and ID, read-only; with no setters, both fields can be filled only by
 * reflection.
 */
package com.jalmeren.jalmeren.model;

/**
 * One drug of DrugList.list.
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

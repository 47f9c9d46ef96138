/*
 * Holds one drugPackage String with a getter and setter; it is null until set.
 */
package com.jalmeren.jalmeren.model;

/**
 * One package of DrugDetailList.list.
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

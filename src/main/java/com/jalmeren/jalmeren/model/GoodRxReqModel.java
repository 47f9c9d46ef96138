/*
 * Write-only price-comparison request body: six String fields, each with a setter and no getter,
 * so any field not set stays null. Quantity and dosage are text, so a number must be turned into a
 * string first, for example 30 as "30" before setQuantity.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST GoodRx/PriceCompare.
 */
public class GoodRxReqModel {
    private String name;
    private String form;
    private String manufacturer;
    private String ndc;
    private String dosage;
    private String quantity;

    public void setName(String name) {
        this.name = name;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

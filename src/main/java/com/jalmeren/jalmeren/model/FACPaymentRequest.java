/*
 * Write-only payment request body: every field has a setter and none has a getter. encounterID and
 * amount are primitives, so an unset encounter is 0 and an unset amount is 0.0, and both booleans
 * start false. description, clinicID and userID stay null until set.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST PaymentService/GetPaymentUrl.
 */
public class FACPaymentRequest {
    private int encounterID;
    /**
     * Held as a binary double, so decimal amounts are not exact; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String description;
    private boolean processPayment;
    private boolean storePaymentInformation;
    private String clinicID;
    private String userID;

    public void setEncounterID(int encounterID) {
        this.encounterID = encounterID;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProcessPayment(boolean processPayment) {
        this.processPayment = processPayment;
    }

    public void setStorePaymentInformation(boolean storePaymentInformation) {
        this.storePaymentInformation = storePaymentInformation;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

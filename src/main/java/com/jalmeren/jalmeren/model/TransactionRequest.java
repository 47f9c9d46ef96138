package com.jalmeren.jalmeren.model;

/**
 * Request body of POST PaymentTransactions/GetTransactions.
 */
public class TransactionRequest {
    /**
     * userID stays null until set.
     */
    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

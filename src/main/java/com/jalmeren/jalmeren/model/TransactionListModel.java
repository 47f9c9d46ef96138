/*
 * Describes one transaction as read-only strings from a reply. Date and time arrive as two
 * separate fields and amount stays text, so each needs parsing before use. transactionType and
 * type are distinct fields that are read independently. transactionData is raw text that callers
 * must parse into TransactionDescModel themselves.
 */
package com.jalmeren.jalmeren.model;

/**
 * One transaction of TransactionDetailsResponse.list.
 */
public class TransactionListModel {
    private String transactionTime;
    private String transactionDate;
    private String transactionType;
    private String type;
    private String amount;
    private String transactionData;
    private String cardEnding;
    private String description;

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public String getCardEnding() {
        return cardEnding;
    }

    public String getDescription() {
        return description;
    }
}

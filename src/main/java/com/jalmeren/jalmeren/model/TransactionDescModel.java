/*
 * Holds four read-only strings parsed from a transaction's data text: response, description, item
 * and card. None of them is further decoded here.
 */
package com.jalmeren.jalmeren.model;

/**
 * What TransactionListModel.transactionData holds, as JSON text.
 */
public class TransactionDescModel {
    private String response;
    private String description;
    private String item;
    private String card;

    public String getResponse() {
        return response;
    }

    public String getDescription() {
        return description;
    }

    public String getItem() {
        return item;
    }

    public String getCard() {
        return card;
    }
}

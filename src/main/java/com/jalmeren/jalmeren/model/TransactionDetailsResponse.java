/*
 * Wraps a transaction-list reply as a list of transaction entries.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of POST PaymentTransactions/GetTransactions.
 */
public class TransactionDetailsResponse {
    private List<TransactionListModel> list;

    public List<TransactionListModel> getList() {
        return list;
    }
}

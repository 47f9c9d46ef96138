package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class TransactionDetailsResponse {
    private List<TransactionListModel> list;

    public List<TransactionListModel> getList() {
        return list;
    }
}

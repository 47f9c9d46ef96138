/*
 * Wraps a payment-history reply as one list of entries, each exposed through getters only. Nothing
 * here converts or sorts the values.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET Payment/History/{username}/{email}.
 */
public class PaymentHistoryModel {
    private List<PaymentHistoryList> paymentHistoryList;

    /**
     * Returns the held list itself, not a copy. It stays null if the reply carried no list.
     */
    public List<PaymentHistoryList> getPaymentHistoryList() {
        return paymentHistoryList;
    }

    /**
     * Every field, including date and amount, stays a String, so callers must parse them before
     * doing any date or number work.
     */
    public static class PaymentHistoryList {
        private String paymentdate;
        private String currency;
        private String amount;
        private String description;

        public String getPaymentdate() {
            return paymentdate;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }
    }
}

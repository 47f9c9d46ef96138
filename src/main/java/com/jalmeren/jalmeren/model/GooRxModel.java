/*
 * Nests a price comparison as data.priceDetail, where PriceDetail holds three separate String
 * lists for pharmacy, price and URL. Nothing here ties index i of one list to index i of another,
 * so code that pairs them relies on the reply ordering them alike.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of POST GoodRx/PriceCompare.
 */
public class GooRxModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private PriceDetail priceDetail;

        public PriceDetail getPriceDetail() {
            return priceDetail;
        }
    }

    public static class PriceDetail {
        private List<String> pharmacy;
        private List<String> price;
        private List<String> url;

        public List<String> getPharmacy() {
            return pharmacy;
        }

        public List<String> getPrice() {
            return price;
        }

        public List<String> getUrl() {
            return url;
        }
    }
}

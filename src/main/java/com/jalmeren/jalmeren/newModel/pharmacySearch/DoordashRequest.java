/*
 * The outer class has no fields. DoordashData pairs a pharmacy list with a search distance, and
 * Pharmacy is empty.
 */
package com.jalmeren.jalmeren.newModel.pharmacySearch;

import java.util.List;

/**
 * Request body of POST nearby-pharmacy.
 */
public class DoordashRequest {

    public static class DoordashData {
        private List<Pharmacy> pharmacies;
        /**
         * This is an int, so only whole miles can be expressed, and it reads as 0 when absent.
         */
        private int distanceInMiles;

        public List<Pharmacy> getPharmacies() {
            return pharmacies;
        }

        public int getDistanceInMiles() {
            return distanceInMiles;
        }
    }

    public static class Pharmacy {
    }
}

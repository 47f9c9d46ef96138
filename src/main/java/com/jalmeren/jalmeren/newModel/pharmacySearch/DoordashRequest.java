package com.jalmeren.jalmeren.newModel.pharmacySearch;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class DoordashRequest {

    public static class DoordashData {
        private List<Pharmacy> pharmacies;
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

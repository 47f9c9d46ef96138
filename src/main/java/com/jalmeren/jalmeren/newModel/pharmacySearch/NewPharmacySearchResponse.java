/*
 * Maps a list of pharmacies, each with name, address parts, distance, fax, id, phone and
 * specialties, all read only. The list is null when the reply omits it.
 */
package com.jalmeren.jalmeren.newModel.pharmacySearch;

import java.util.List;

/**
 * Reply of POST Dosespot/PharmacyRadiusSearch.
 */
public class NewPharmacySearchResponse {
    private List<PharmacyData> list;

    public List<PharmacyData> getList() {
        return list;
    }

    public static class PharmacyData {
        private String storeName;
        private String addressLine1;
        private String city;
        private String state;
        private String zip;
        /**
         * This is a boxed Double, so it can be null when missing. Unboxing it while it is null
         * throws NullPointerException.
         */
        private Double distance;
        private String fax;
        private String pharmacyID;
        private String phonePrimary;
        private String specialties;

        public String getStoreName() {
            return storeName;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public Double getDistance() {
            return distance;
        }

        public String getFax() {
            return fax;
        }

        public String getPharmacyID() {
            return pharmacyID;
        }

        public String getPhonePrimary() {
            return phonePrimary;
        }

        public String getSpecialties() {
            return specialties;
        }
    }
}

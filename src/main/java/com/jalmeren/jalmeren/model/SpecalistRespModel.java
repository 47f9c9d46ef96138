/*
 * Wraps a provider-list reply whose single field is a list of provider entries. Each entry is
 * read-only and exposes profile, social and location details through getters.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of POST HealthcareProvider/NetworkHcp/List.
 */
public class SpecalistRespModel {
    /**
     * Null when the reply carried no list. The getter returns this same reference.
     */
    private List<NetworkHcpList> networkHcpList;

    public List<NetworkHcpList> getNetworkHcpList() {
        return networkHcpList;
    }

    /**
     * Reply of GET HealthcareProvider/Provider/{oemID}/{username}.
     */
    public static class NetworkHcpList {
        private String npi;
        /**
         * serviceType is the only int field in an entry and reads as 0 when absent.
         */
        private int serviceType;
        private String facebook;
        private String twitter;
        private String linkedIn;
        private String imageUrl;
        private String name;
        private String degrees;
        /**
         * specialties is one String even though its name is plural, and it is not split here.
         * subSpecialty is a separate field.
         */
        private String specialties;
        private String subSpecialty;
        private String address;
        /**
         * distance is a String here, unlike the Double distance on pharmacy entries, so it needs
         * parsing before any numeric comparison.
         */
        private String distance;

        public String getNpi() {
            return npi;
        }

        public int getServiceType() {
            return serviceType;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getLinkedIn() {
            return linkedIn;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getDegrees() {
            return degrees;
        }

        public String getSpecialties() {
            return specialties;
        }

        public String getSubSpecialty() {
            return subSpecialty;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }
    }
}

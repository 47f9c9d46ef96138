/*
 * Wraps a list of locations read through one getter, while each Location has getters and setters
 * for eight String fields; locations is null if never filled, so iterating getLocations() without
 * a null check would throw.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET ExternalData/OEM/Text/{OEMID}.
 */
public class ClinicResponse {
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Non-static inner class, so each Location is tied to an enclosing ClinicResponse instance and
     * outside code must create it with outer.new Location().
     */
    public class Location {
        private String phone;
        private String address;
        private String city;
        private String state;
        /**
         * hours is free text; the class gives it no structure by day or time.
         */
        private String hours;
        private String name;
        private String zip;
        /**
         * lat is kept as a String, so a reader must parse it, e.g. with Double.parseDouble, before
         * any arithmetic.
         */
        private String lat;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }
}

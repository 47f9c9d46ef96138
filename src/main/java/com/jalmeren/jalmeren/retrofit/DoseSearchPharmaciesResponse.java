package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of POST Dosespot/SearchPharmacies.
 */
public class DoseSearchPharmaciesResponse {
    @SerializedName("Items")
    private List<DoseItem> items;

    public List<DoseItem> getItems() {
        return items;
    }

    public static class ExtraDataPharmacy {
        private String name;
        private String pharmacyID;
        private String address;
        private String city;
        private String state;
        private String zip;
        private String phone;
        private String fax;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPharmacyID() {
            return pharmacyID;
        }

        public void setPharmacyID(String pharmacyID) {
            this.pharmacyID = pharmacyID;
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

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }
    }
}

/*
 * A read-only holder for the practice list reply: one list of entries, each with a practice's
 * name, address, phone and fax as strings.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET HealthcareProvider/PracticeList/{oemID}/{npi}.
 */
public class PractiseAddressListModel {
    /**
     * Has no setter, and stays null until it is filled.
     */
    private List<PracticeList> practiceList;

    public List<PracticeList> getPracticeList() {
        return practiceList;
    }

    public static class PracticeList {
        private String address;
        private String phone;
        private String fax;
        private String practiceName;

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getFax() {
            return fax;
        }

        public String getPracticeName() {
            return practiceName;
        }
    }
}

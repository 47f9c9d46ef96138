/*
 * Holds a list of PatientList entries, each a read-only person record of first and last name,
 * email and image URL. No setters exist, so entries are filled only by reflection, and
 * getPatientList returns the stored list itself rather than a copy.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET CareGroups/PatientList/{USERID}.
 */
public class MessageUserList {
    private List<PatientList> patientList;

    public List<PatientList> getPatientList() {
        return patientList;
    }

    public static class PatientList {
        private String firstName;
        private String lastName;
        private String email;
        private String imageUrl;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

/*
 * Wraps a list of dependent entries; each Lists entry carries a token, names, date of birth,
 * gender, an authorized flag, image URL, username and contact data. Lists is a static nested
 * class, so entries can be created without an enclosing DependentenList.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET DependentResources/List/{USERID}, GET
 * DependentResources/CareGivers/{USERID}/{userName}.
 */
public class DependentenList {
    /**
     * getList returns this reference itself, not a copy, so callers see and can alter the same
     * list; it is null if never filled.
     */
    private List<Lists> list;

    public List<Lists> getList() {
        return list;
    }

    public static class Lists {
        /**
         * token, middle and username have getters but no setters, while cell, email and extraData
         * have setters but no getters; firstName, lastName, dob, gender and imageUrl have both.
         */
        private String token;
        private String firstName;
        private String middle;
        private String lastName;
        private String dob;
        private String gender;
        /**
         * Read through isAuthorized with no setter, so it stays false unless filled by reflection.
         */
        private boolean authorized;
        private String imageUrl;
        private String username;
        private String cell;
        private String email;
        private String extraData;

        public String getToken() {
            return token;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getMiddle() {
            return middle;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public boolean isAuthorized() {
            return authorized;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUsername() {
            return username;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class DependentenList {

    public static class Lists {
        private String token;
        private String firstName;
        private String middle;
        private String lastName;
        private String dob;
        private String gender;
        private boolean authorized;
        private String imageUrl;

        public String getToken() {
            return token;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddle() {
            return middle;
        }

        public String getLastName() {
            return lastName;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public boolean isAuthorized() {
            return authorized;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

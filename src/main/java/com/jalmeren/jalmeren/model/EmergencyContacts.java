/*
 * The outer class has no fields; a contact is modelled by the nested EmergencyContactsProfile, a
 * mutable name and phone pair with getters and setters.
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of GET Emergency/Contacts/{USERID}.
 */
public class EmergencyContacts {

    public static class EmergencyContactsProfile {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

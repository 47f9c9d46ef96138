/*
 * A prescription tree read from the provider's entry. It holds a list of CustomMedication, a
 * Pharmacy and a Config. Each CustomMedication bundles its Medication entries (name and strength),
 * a form, a Quantity (value and units), directions, Refills, a name, a check flag and a written
 * date. Only direction, name, check, writtenDate and Refills.value have setters, so those are the
 * parts the app can change locally; everything else is read as received.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * A prescription as the provider fills it in before it is sent as a CustomPrescription.
 */
public class SFTPPrescriptionModel {
    /**
     * Each entry here is one prescribed item; the list is returned as is, not copied.
     */
    private List<CustomMedication> customMedication;
    private Pharmacy pharmacy;
    private Config config;

    public List<CustomMedication> getCustomMedication() {
        return customMedication;
    }

    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Config declares no fields, so it carries nothing of its own.
     */
    public static class Config {
    }

    public static class CustomMedication {
        private List<Medication> medication;
        private String form;
        private Quantity quantity;
        private String direction;
        private Refills refills;
        private String name;
        /**
         * The check flag is the one boolean on an item and can be read and changed in place.
         */
        private boolean check;
        /**
         * There is only a setter, so the written date is supplied locally and never read back in
         * this class.
         */
        private String writtenDate;

        public List<Medication> getMedication() {
            return medication;
        }

        public String getForm() {
            return form;
        }

        public Quantity getQuantity() {
            return quantity;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public Refills getRefills() {
            return refills;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setWrittenDate(String writtenDate) {
            this.writtenDate = writtenDate;
        }
    }

    public static class Medication {
        private String name;
        private String strength;

        public String getName() {
            return name;
        }

        public String getStrength() {
            return strength;
        }
    }

    public static class Pharmacy {
        private String name;
        private String address;
        private String phone;
        private String fax;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getFax() {
            return fax;
        }
    }

    /**
     * Both value and units are strings, so a quantity such as "30" with "tablets" is not treated
     * as a number here.
     */
    public static class Quantity {
        private String value;
        private String units;

        public String getValue() {
            return value;
        }

        public String getUnits() {
            return units;
        }
    }

    /**
     * The refill count is a string and can be changed in place through setValue.
     */
    public static class Refills {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

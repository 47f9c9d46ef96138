/*
 * One page of a clinic's patient list plus a total. The model and each entry are Serializable, so
 * a single entry can travel as an Intent extra (PatientInteractionActivity reads one as
 * "patientDetails").
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST Clinics/PatientList, POST Clinics/ProviderPatients.
 */
public class PatientListModel implements Serializable {
    private List<ClinicPatientList> clinicPatientList;
    /**
     * The total is kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String total;

    public List<ClinicPatientList> getClinicPatientList() {
        return clinicPatientList;
    }

    public String getTotal() {
        return total;
    }

    public static class ClinicPatientList implements Serializable {
        private String firstName;
        private String lastName;
        private String imageUrl;
        /**
         * This is the only field with a setter, so it is the one value the app changes on a
         * received row. Because it is a plain field, it goes with the row when the row is
         * serialized.
         */
        private boolean chechked;
        private String patientID;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isChechked() {
            return chechked;
        }

        public void setChechked(boolean chechked) {
            this.chechked = chechked;
        }

        public String getPatientID() {
            return patientID;
        }
    }
}

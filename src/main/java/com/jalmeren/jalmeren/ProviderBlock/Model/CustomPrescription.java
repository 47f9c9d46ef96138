/*
 * Builds the request body for a prescription and reads its reply. The caller fills a Data object
 * with Delivery, PatientInfo, DoctorInfo and a medication list, then sets it and a Config from
 * SFTPPrescriptionModel on the outer object. The request classes have only setters, so nothing
 * here reads their values back. The reply classes have only getters, so nothing here fills them.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import com.jalmeren.jalmeren.ProviderBlock.Model.SFTPPrescriptionModel;
import java.util.List;

/**
 * Request body of POST process-prescription.
 */
public class CustomPrescription {
    /**
     * Null until setData is called; nothing here requires either field to be set before the object
     * is used.
     */
    private Data data;
    /**
     * Uses the Config type nested in SFTPPrescriptionModel, so the SFTP model and this request
     * share one settings shape.
     */
    private SFTPPrescriptionModel.Config config;

    public void setData(Data data) {
        this.data = data;
    }

    public void setConfig(SFTPPrescriptionModel.Config config) {
        this.config = config;
    }

    /**
     * Groups everything about a single order; each part is set separately and stays null if its
     * setter is never called.
     */
    public static class Data {
        private Delivery delivery;
        /**
         * Free text with no length or content check in this class.
         */
        private String orderMemo;
        private PatientInfo patientInfo;
        private DoctorInfo doctorInfo;
        /**
         * Items use the CustomMedication type from SFTPPrescriptionModel; the list is kept by
         * reference, so later changes to the caller's list show up here.
         */
        private List<SFTPPrescriptionModel.CustomMedication> medicationPrescribed;

        public void setDelivery(Delivery delivery) {
            this.delivery = delivery;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public void setPatientInfo(PatientInfo patientInfo) {
            this.patientInfo = patientInfo;
        }

        public void setDoctorInfo(DoctorInfo doctorInfo) {
            this.doctorInfo = doctorInfo;
        }

        /**
         * Stores the given list itself, not a copy; passing null leaves the field null.
         */
        public void setMedicationPrescribed(List<SFTPPrescriptionModel.CustomMedication> medicationPrescribed) {
            this.medicationPrescribed = medicationPrescribed;
        }
    }

    /**
     * Holds the shipping address and contact of the recipient, with names split into first and
     * last.
     */
    public static class Delivery {
        private String recipientFirstName;
        private String recipientLastName;
        private String recipientEmail;
        private String recipientPhone;
        private String address;
        private String state;
        private String city;
        private String country;
        /**
         * A String, so leading zeros and formats such as a five-digit code with a suffix are kept
         * exactly as given.
         */
        private String zipCode;
        /**
         * Any string is accepted; no set of allowed values is checked here.
         */
        private String shippingPreference;

        public void setRecipientFirstName(String recipientFirstName) {
            this.recipientFirstName = recipientFirstName;
        }

        public void setRecipientLastName(String recipientLastName) {
            this.recipientLastName = recipientLastName;
        }

        public void setRecipientEmail(String recipientEmail) {
            this.recipientEmail = recipientEmail;
        }

        public void setRecipientPhone(String recipientPhone) {
            this.recipientPhone = recipientPhone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public void setShippingPreference(String shippingPreference) {
            this.shippingPreference = shippingPreference;
        }
    }

    /**
     * Holds the prescriber's identity, contact, address and license fields, each stored exactly as
     * given.
     */
    public static class DoctorInfo {
        private String firstName;
        private String lastName;
        private String doctorEmail;
        private String doctorPhone;
        /**
         * Kept as text, so the number keeps any leading zeros and is not checked for length or
         * digits.
         */
        private String npi;
        private String address;
        private String country;
        private String city;
        private String state;
        private String zipCode;
        /**
         * License number and state are separate fields, so one without the other is not rejected
         * here.
         */
        private String medicalLicenseNumber;
        private String medicalLicenseState;
        private String degree;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setDoctorEmail(String doctorEmail) {
            this.doctorEmail = doctorEmail;
        }

        public void setDoctorPhone(String doctorPhone) {
            this.doctorPhone = doctorPhone;
        }

        public void setNpi(String npi) {
            this.npi = npi;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public void setMedicalLicenseNumber(String medicalLicenseNumber) {
            this.medicalLicenseNumber = medicalLicenseNumber;
        }

        public void setMedicalLicenseState(String medicalLicenseState) {
            this.medicalLicenseState = medicalLicenseState;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }
    }

    /**
     * Holds the patient's identity, contact, address and medical details, all as plain strings.
     */
    public static class PatientInfo {
        private String firstName;
        private String lastName;
        private String patientEmail;
        private String patientPhone;
        /**
         * A String, so no date format is enforced; the value is passed on as given.
         */
        private String patientDob;
        /**
         * One text field rather than a list, so several allergies must be joined by the caller.
         */
        private String allergies;
        private String gender;
        private String address;
        private String state;
        private String city;
        private String country;
        private String zipCode;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setPatientEmail(String patientEmail) {
            this.patientEmail = patientEmail;
        }

        public void setPatientPhone(String patientPhone) {
            this.patientPhone = patientPhone;
        }

        public void setPatientDob(String patientDob) {
            this.patientDob = patientDob;
        }

        public void setAllergies(String allergies) {
            this.allergies = allergies;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Reply of POST process-prescription.
     */
    public static class PrescriptionResponse {
        /**
         * An int, so it reads 0 when the reply carried no status code.
         */
        private int statusCode;
        /**
         * Null when the reply has no data part, so callers should check it before calling
         * getMessage.
         */
        private ResponseData data;

        public int getStatusCode() {
            return statusCode;
        }

        public ResponseData getData() {
            return data;
        }
    }

    /**
     * Wraps the reply's human-readable message; getMessage returns null when none was present.
     */
    public static class ResponseData {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

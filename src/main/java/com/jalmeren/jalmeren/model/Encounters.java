/*
 * Models encounters in four nested types. EncounterList is a reply entry, EncounterSummaryList is
 * a write-only request body, and Meeting and User describe an encounter's meeting and its
 * participants. EncounterSummaryList has the same field names and types as EncounterList except
 * that it carries visitSummary as a List<VisitSummary>, where EncounterList has
 * responseVisitSummary as text. So a request can be built by copying a reply field by field and
 * parsing that one text field into a list. The outer class, EncounterList, Meeting and User are
 * Serializable, so serializing an EncounterList reaches its Meeting and that meeting's User list.
 */
package com.jalmeren.jalmeren.model;

import com.jalmeren.jalmeren.newModel.VisitSummary;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST Encounters/Encounter, POST Encounters/List/Encounters.
 */
public class Encounters implements Serializable {
    private List<EncounterList> encounterList;

    public List<EncounterList> getEncounterList() {
        return encounterList;
    }

    /**
     * Request body of POST Encounters/Update. Reply of POST Encounters/Update, GET
     * Encounters/Encounter/{userID}/{encounterID}.
     */
    public static class EncounterList implements Serializable {
        /**
         * EncounterList has a getter for every field except userID, and setters only for status,
         * attendingProviderID, providerID, state and userID, so only those five can be changed
         * before the object is reused.
         */
        private String extraData;
        private String processed;
        private String created;
        private String assessmentName;
        /**
         * int, so it stays 0 when never set, which cannot be told apart from a real status of 0.
         */
        private int status;
        /**
         * Serialized together with this entry, since Meeting is Serializable; its users list
         * carries the participants as User objects.
         */
        private Meeting meeting;
        /**
         * Text ID; encounterId below is a separate Integer field whose name differs only in case,
         * so code must read whichever one the reply fills.
         */
        private String encounterID;
        private String assessmentID;
        private int protocolID;
        private String diagnosis;
        private String assessment;
        private String attendingProviderID;
        private String clinicID;
        private String companyCode;
        private String config;
        private String cptCode;
        private String employeeCode;
        private Integer encounterId;
        /**
         * Text here, but an int in EncounterCreateApi, so copying it into a create request needs
         * Integer.parseInt.
         */
        private String endPoint;
        /**
         * Text here, but a Double in EncounterCreateApi; for example, "25.00" must be parsed to
         * 25.0 before it is passed to that class's setFee.
         */
        private String fee;
        private String gender;
        private String icd10;
        private String interview;
        private String language;
        private String location;
        private Integer meetingID;
        private String patientID;
        private String pharmacyCode;
        private String pharmacyID;
        private String promoCode;
        private String providerID;
        /**
         * Text here, but a boolean in EncounterCreateApi, so copying it across needs a conversion
         * such as Boolean.parseBoolean.
         */
        private String providerInitiated;
        private String rating;
        private String referralCode;
        private String snomed;
        /**
         * Boxed, unlike status, so it can be null, and unboxing a null state into an int throws
         * NullPointerException.
         */
        private Integer state;
        private String submitterID;
        private String symptoms;
        private String treatment;
        /**
         * Boxed, so it can be null; EncounterMeetingList.EncounterList holds type as a String
         * instead.
         */
        private Integer type;
        private String userID;

        public String getExtraData() {
            return extraData;
        }

        public String getProcessed() {
            return processed;
        }

        public String getCreated() {
            return created;
        }

        public String getAssessmentName() {
            return assessmentName;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a caller change status on an object read from a reply before copying it or sending
         * it on.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public Meeting getMeeting() {
            return meeting;
        }

        public String getEncounterID() {
            return encounterID;
        }

        public String getAssessmentID() {
            return assessmentID;
        }

        public int getProtocolID() {
            return protocolID;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public String getAssessment() {
            return assessment;
        }

        public String getAttendingProviderID() {
            return attendingProviderID;
        }

        public void setAttendingProviderID(String attendingProviderID) {
            this.attendingProviderID = attendingProviderID;
        }

        public String getClinicID() {
            return clinicID;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getConfig() {
            return config;
        }

        public String getCptCode() {
            return cptCode;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public Integer getEncounterId() {
            return encounterId;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getFee() {
            return fee;
        }

        public String getGender() {
            return gender;
        }

        public String getIcd10() {
            return icd10;
        }

        public String getInterview() {
            return interview;
        }

        public String getLanguage() {
            return language;
        }

        public String getLocation() {
            return location;
        }

        public Integer getMeetingID() {
            return meetingID;
        }

        public String getPatientID() {
            return patientID;
        }

        public String getPharmacyCode() {
            return pharmacyCode;
        }

        public String getPharmacyID() {
            return pharmacyID;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getProviderID() {
            return providerID;
        }

        public void setProviderID(String providerID) {
            this.providerID = providerID;
        }

        public String getProviderInitiated() {
            return providerInitiated;
        }

        public String getRating() {
            return rating;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public String getSnomed() {
            return snomed;
        }

        /**
         * Can return null; for example, int s = getState() throws NullPointerException when state
         * was never filled.
         */
        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getSubmitterID() {
            return submitterID;
        }

        public String getSymptoms() {
            return symptoms;
        }

        public String getTreatment() {
            return treatment;
        }

        /**
         * Can return null; assigning the result straight to an int throws NullPointerException
         * when type was never filled.
         */
        public Integer getType() {
            return type;
        }

        /**
         * userID has no getter, so a value set here can be read back only by reflection.
         */
        public void setUserID(String userID) {
            this.userID = userID;
        }

        /** JSON key "responseVisitSummary": the visit summary as JSON array text. */
        private String responseVisitSummary;

        /**
         * Returns text, not a list; EncounterSummaryList holds the same data as
         * List<VisitSummary>, so moving it across needs a parse step.
         */
        public String getresponseVisitSummary() {
            return responseVisitSummary;
        }
    }

    /**
     * Request body of POST Encounters/Update.
     */
    public static class EncounterSummaryList implements Serializable {
        /**
         * The one field not mirrored in EncounterList; every other field here matches an
         * EncounterList field in name and type.
         */
        private List<VisitSummary> visitSummary;
        private String assessment;
        private String assessmentID;
        private String assessmentName;
        private String attendingProviderID;
        private String clinicID;
        private String companyCode;
        private String config;
        private String cptCode;
        private String created;
        private String diagnosis;
        private String employeeCode;
        private String encounterID;
        private Integer encounterId;
        private String endPoint;
        private String extraData;
        private String fee;
        private String gender;
        private String icd10;
        private String interview;
        private String language;
        private String location;
        private Meeting meeting;
        private Integer meetingID;
        private String patientID;
        private String pharmacyCode;
        private String pharmacyID;
        private String processed;
        private String promoCode;
        /**
         * int, like status below: both hold 0 when never set, while the boxed fields stay null.
         */
        private int protocolID;
        private String providerID;
        private String providerInitiated;
        private String rating;
        private String referralCode;
        private String snomed;
        private Integer state;
        private int status;
        private String submitterID;
        private String symptoms;
        private String treatment;
        private Integer type;
        private String userID;

        /**
         * Stores the caller's list reference itself, so later changes to that list show up in this
         * object.
         */
        public void setVisitSummary(List<VisitSummary> visitSummary) {
            this.visitSummary = visitSummary;
        }

        public void setAssessment(String assessment) {
            this.assessment = assessment;
        }

        public void setAssessmentID(String assessmentID) {
            this.assessmentID = assessmentID;
        }

        public void setAssessmentName(String assessmentName) {
            this.assessmentName = assessmentName;
        }

        public void setAttendingProviderID(String attendingProviderID) {
            this.attendingProviderID = attendingProviderID;
        }

        public void setClinicID(String clinicID) {
            this.clinicID = clinicID;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setCptCode(String cptCode) {
            this.cptCode = cptCode;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public void setEncounterID(String encounterID) {
            this.encounterID = encounterID;
        }

        public void setEncounterId(Integer encounterId) {
            this.encounterId = encounterId;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIcd10(String icd10) {
            this.icd10 = icd10;
        }

        public void setInterview(String interview) {
            this.interview = interview;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Stores the given Meeting reference, so changes made through another holder of the same
         * Meeting show up here.
         */
        public void setMeeting(Meeting meeting) {
            this.meeting = meeting;
        }

        public void setMeetingID(Integer meetingID) {
            this.meetingID = meetingID;
        }

        public void setPatientID(String patientID) {
            this.patientID = patientID;
        }

        public void setPharmacyCode(String pharmacyCode) {
            this.pharmacyCode = pharmacyCode;
        }

        public void setPharmacyID(String pharmacyID) {
            this.pharmacyID = pharmacyID;
        }

        public void setProcessed(String processed) {
            this.processed = processed;
        }

        public void setPromoCode(String promoCode) {
            this.promoCode = promoCode;
        }

        public void setProtocolID(int protocolID) {
            this.protocolID = protocolID;
        }

        public void setProviderID(String providerID) {
            this.providerID = providerID;
        }

        public void setProviderInitiated(String providerInitiated) {
            this.providerInitiated = providerInitiated;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setSnomed(String snomed) {
            this.snomed = snomed;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubmitterID(String submitterID) {
            this.submitterID = submitterID;
        }

        public void setSymptoms(String symptoms) {
            this.symptoms = symptoms;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }

    /**
     * Read-only meeting details with no setters; meetingId is text here, while
     * EncounterList.meetingID is an Integer, so matching the two needs a conversion.
     */
    public static class Meeting implements Serializable {
        private String meetingId;
        private Integer type;
        private String startTime;
        private String token;
        private String sessionID;
        private String price;
        /**
         * Participants; User is Serializable, so the list's elements serialize with the meeting.
         */
        private List<User> users;

        public String getMeetingId() {
            return meetingId;
        }

        public Integer getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getToken() {
            return token;
        }

        public String getSessionID() {
            return sessionID;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this meeting's state.
         */
        public List<User> getUsers() {
            return users;
        }
    }

    /**
     * Read-only participant record; with no setters, its fields are filled only by reflection.
     */
    public static class User implements Serializable {
        private String firstName;
        private String lastName;
        private String imageUrl;
        private String userID;
        private String userName;
        private String degrees;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getDegrees() {
            return degrees;
        }
    }
}

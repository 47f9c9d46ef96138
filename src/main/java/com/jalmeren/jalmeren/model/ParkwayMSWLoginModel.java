/*
 * Models a login response as a status code, status description and reference ID around a ResultSet
 * with the profile. The profile fields are date of birth, email, ID type and number, patient name,
 * sex, mobile number, nationality, marketing consent, company code and name, and a user system ID.
 * Company profiles nest two levels deep: ResultSet, then CompProfInfoList, then a list of
 * CompProfInfo entries, each with a type and an ID. All three nested types are non-static inner
 * classes, and every accessor only stores or returns its field.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

public class ParkwayMSWLoginModel {


    private String StatusCode;
    /**
     * The field and its type are both named ResultSet. The accessors below qualify the type as
     * ParkwayMSWLoginModel.ResultSet, which reads unambiguously as the nested class next to the
     * same-named field.
     */
    private ResultSet ResultSet;
    private String StatusDesc;
    private String RefID;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public ParkwayMSWLoginModel.ResultSet getResultSet() {
        return ResultSet;
    }

    public void setResultSet(ParkwayMSWLoginModel.ResultSet resultSet) {
        ResultSet = resultSet;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getRefID() {
        return RefID;
    }

    public void setRefID(String refID) {
        RefID = refID;
    }

    /**
     * An inner class, so outside code creates it as model.new ResultSet(). Dob, Sex and
     * MarketingConsent are kept as raw strings with no parsing or checking.
     */
    public class ResultSet {


        private String Dob;
        private String Email;
        private String IDType;
        private String ID;
        private String MarketingConsent;
        private String CompName;
        /**
         * Another field named after its own type. To reach profile entries a caller goes
         * getResultSet().getCompProfInfoList().getCompProfInfo(), and any link in that chain can
         * be null.
         */
        private CompProfInfoList CompProfInfoList;
        private String OHMUserSystemID;
        private String CompCode;
        private String PatientName;
        private String Nationality;

        private String Sex;
        private String MobileNo;

        public String getDob() {
            return Dob;
        }

        public void setDob(String dob) {
            Dob = dob;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getIDType() {
            return IDType;
        }

        /**
         * Here the parameter has exactly the field's name, so this. is required; without it the
         * assignment would set the parameter to itself and leave the field unchanged. The same
         * holds for setID and setOHMUserSystemID.
         */
        public void setIDType(String IDType) {
            this.IDType = IDType;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMarketingConsent() {
            return MarketingConsent;
        }

        public void setMarketingConsent(String marketingConsent) {
            MarketingConsent = marketingConsent;
        }

        public String getCompName() {
            return CompName;
        }

        public void setCompName(String compName) {
            CompName = compName;
        }

        public ParkwayMSWLoginModel.CompProfInfoList getCompProfInfoList() {
            return CompProfInfoList;
        }

        public void setCompProfInfoList(ParkwayMSWLoginModel.CompProfInfoList compProfInfoList) {
            CompProfInfoList = compProfInfoList;
        }

        public String getOHMUserSystemID() {
            return OHMUserSystemID;
        }

        public void setOHMUserSystemID(String OHMUserSystemID) {
            this.OHMUserSystemID = OHMUserSystemID;
        }

        public String getCompCode() {
            return CompCode;
        }

        public void setCompCode(String compCode) {
            CompCode = compCode;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String nationality) {
            Nationality = nationality;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

    }
    /**
     * Wraps the list in its own object, so data must be shaped with CompProfInfoList as an object
     * whose CompProfInfo key holds the array, not as the array itself.
     */
    public class CompProfInfoList {

        /**
         * Null until set, so callers must check it before iterating.
         */
        private List<CompProfInfo> CompProfInfo = null;

        public List<ParkwayMSWLoginModel.CompProfInfo> getCompProfInfo() {
            return CompProfInfo;
        }

        public void setCompProfInfo(List<ParkwayMSWLoginModel.CompProfInfo> compProfInfo) {
            CompProfInfo = compProfInfo;
        }

    }

    /**
     * Each entry pairs a profile type with a profile ID; nothing here restricts the type values or
     * prevents duplicate entries.
     */
    public class CompProfInfo {

        private String CompProfileType;
        private String CompProfileID;

        public String getCompProfileID() {
            return CompProfileID;
        }

        public void setCompProfileID(String compProfileID) {
            CompProfileID = compProfileID;
        }

        public String getCompProfileType() {
            return CompProfileType;
        }

        public void setCompProfileType(String compProfileType) {
            CompProfileType = compProfileType;
        }
    }

}

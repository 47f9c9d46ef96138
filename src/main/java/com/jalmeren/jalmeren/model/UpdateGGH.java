/*
 * Builds a patient profile update through setters only, so the caller sets every field to send and
 * any unset string stays null. ethnicityType, genderTypeID and smokeStatus are ints that default
 * to 0 when unset, so leaving them out still sends zero. gender is a free String held alongside
 * the numeric genderTypeID, and the two are never reconciled here.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST patient/profile.
 */
public class UpdateGGH {
    private String email;
    private String firstName;
    private String lastName;
    /**
     * addr1 and addr2 are two independent address lines, and nothing here merges them.
     */
    private String addr1;
    private String state;
    private String city;
    private String zip;
    private String phone;
    /**
     * dateOfBirth is passed through as the caller formats it, with no parsing or checks in this
     * class.
     */
    private String dateOfBirth;
    private String gender;
    private String addr2;
    private int ethnicityType;
    private int genderTypeID;
    private int smokeStatus;
    private String country;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public void setEthnicityType(int ethnicityType) {
        this.ethnicityType = ethnicityType;
    }

    public void setGenderTypeID(int genderTypeID) {
        this.genderTypeID = genderTypeID;
    }

    public void setSmokeStatus(int smokeStatus) {
        this.smokeStatus = smokeStatus;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

/*
 * Holds a member's consent update: company code, a user system ID, check type, national ID, date
 * of birth, and two consent values. Every value is kept as a string, and nothing checks it.
 */
package com.jalmeren.jalmeren.model;

/**
 * Has no Gson annotations. If a reflection-based mapper such as Gson converts it, the Java field
 * names become the keys, so renaming a field changes that format.
 */
public class UpdatrPDPAModel {

    private String compCode;

    private String ohmUserSystemID;

    private String memberCheckType;

    private String nationalID;

    private String dob;

    /**
     * The consent flags are strings, not booleans, so whatever values callers use pass through
     * unchanged.
     */
    private String pdpaConsent;

    private String marketingConsent;


    public String getCompCode() {
        return compCode;
    }


    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public String getOhmUserSystemID() {
        return ohmUserSystemID;
    }

    public void setOhmUserSystemID(String ohmUserSystemID) {
        this.ohmUserSystemID = ohmUserSystemID;
    }

    public String getMemberCheckType() {
        return memberCheckType;
    }

    public void setMemberCheckType(String memberCheckType) {
        this.memberCheckType = memberCheckType;
    }

    public String getNationalID() {
        return nationalID;
    }

    public void setNationalID(String nationalID) {
        this.nationalID = nationalID;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPdpaConsent() {
        return pdpaConsent;
    }

    public void setPdpaConsent(String pdpaConsent) {
        this.pdpaConsent = pdpaConsent;
    }

    public String getMarketingConsent() {
        return marketingConsent;
    }

    public void setMarketingConsent(String marketingConsent) {
        this.marketingConsent = marketingConsent;
    }
}

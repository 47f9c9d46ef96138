/*
 * Holds one insurance record as strings plus a numeric policyHolder, all readable and writable.
 * Implementing Serializable lets a whole record be written out and restored by standard Java
 * serialization, as long as every field stays serializable.
 */
package com.jalmeren.jalmeren.newModel;

import java.io.Serializable;

/**
 * The insurance details kept in the profile's extra data.
 */
public class InsuranceDetailsModel implements Serializable {
    /**
     * policyHolderName and insuranceUserDob are free text. The date is kept as a string, and
     * nothing here checks or parses its format.
     */
    private String policyHolderName;
    private String insuranceUserDob;
    private String claimSubmissionAddress;
    private String carrier;
    /**
     * frontImage and backImage are plain strings, and this class does no loading or decoding of
     * them.
     */
    private String frontImage;
    private String backImage;
    /**
     * policyNumber and groupNumber are strings, so leading zeros and letters are kept exactly as
     * entered.
     */
    private String policyNumber;
    private String groupNumber;
    private String plan;
    private String type;
    /**
     * This is a boxed Integer, so it is null rather than 0 when never set. Its values are not
     * interpreted anywhere in this class.
     */
    private Integer policyHolder;

    public String getPolicyHolderName() {
        return policyHolderName;
    }

    public void setPolicyHolderName(String policyHolderName) {
        this.policyHolderName = policyHolderName;
    }

    public String getInsuranceUserDob() {
        return insuranceUserDob;
    }

    public void setInsuranceUserDob(String insuranceUserDob) {
        this.insuranceUserDob = insuranceUserDob;
    }

    public String getClaimSubmissionAddress() {
        return claimSubmissionAddress;
    }

    public void setClaimSubmissionAddress(String claimSubmissionAddress) {
        this.claimSubmissionAddress = claimSubmissionAddress;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPolicyHolder() {
        return policyHolder;
    }

    public void setPolicyHolder(Integer policyHolder) {
        this.policyHolder = policyHolder;
    }
}

/*
 * Gathers twelve account values, from activation code and credentials to personal and group IDs,
 * set one at a time with no getters and no validation.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST account/CreatePatient.
 */
public class CreateGGHUser {
    private String activationCode;
    private String username;
    private String password;
    private String email;
    private String firstName;
    private String lastName;
    private String providerId;
    /**
     * dateofBirth is a String with no format enforced, so a value like 1990-04-12 passes through
     * exactly as the caller wrote it.
     */
    private String dateofBirth;
    /**
     * gender is free text; no set of allowed values is enforced here.
     */
    private String gender;
    private String groupId;
    private String medicalRecord;
    /**
     * groupId, medicalRecord and organizationId are independent Strings; any left unset stays
     * null.
     */
    private String organizationId;

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMedicalRecord(String medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}

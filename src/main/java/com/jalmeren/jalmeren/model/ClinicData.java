package com.jalmeren.jalmeren.model;

/**
 * Creates custom object associated with a clinic.
 * 
 */
public class ClinicData {

    /**
     * Without annotations, the JSON keys are the field names. oemID is boxed and may be null,
     * while member is a primitive boolean that reads false when absent.
     */
    private String clinicID;
    private Integer oemID;
    private String clinicConfig;
    private boolean member;

    /**
     * 
     * @return The member
     */
    public boolean getMember() {
        return member;
    }

    /**
     * 
     * @param member The member
     */
    public void setMember(boolean member) {
        this.member = member;
    }

    /**
     * 
     * @return The clinicConfig
     */
    public String getClinicConfig() {
        return clinicConfig;
    }

    /**
     * 
     * @param clinicConfig The clinicConfig
     */
    public void setClinicConfig(String clinicConfig) {
        this.clinicConfig = clinicConfig;
    }

    /**
     * 
     * @return The clinicID
     */
    public String getClinicID() {
        return clinicID;
    }

    /**
     * 
     * @param clinicID The clinicID
     */
    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    /**
     * 
     * @return The oemID
     */
    public Integer getOemID() {
        return oemID;
    }

    /**
     * 
     * @param oemID The oemID
     */
    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

}

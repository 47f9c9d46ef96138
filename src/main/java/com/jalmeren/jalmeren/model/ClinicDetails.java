/*
 * Holds one clinic's identifiers, configuration text, membership value, main-clinic flag and
 * language ID as plain properties. It implements Serializable, and every field is a String,
 * Integer or boolean, so an instance can go through Java serialization as a whole.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;

/**
 * Creates a custom object with fields associated with a clinic.
 * 
 */
public class ClinicDetails implements Serializable {

    private String clinicID;

    private Integer oemID;

    private String clinicConfig;

    /**
     * Text here, while the member value in ClinicData is a boolean, so the two cannot be copied
     * across without conversion.
     */
    private String member;

    /**
     * Primitive, so it reads false when never set.
     */
    private boolean mainClinic;

    private String languageID;


    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public boolean isMainClinic() {
        return mainClinic;
    }

    public void setMainClinic(boolean mainClinic) {
        this.mainClinic = mainClinic;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getClinicConfig() {
        return clinicConfig;
    }

    public void setClinicConfig(String clinicConfig) {
        this.clinicConfig = clinicConfig;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public Integer getOemID() {
        return oemID;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }
}

/*
 * Holds the four values used to look up one drug. Each can be set but not read back through this
 * class, and oemID is an Integer that stays null unless set.
 */
package com.jalmeren.jalmeren.newModel;

/**
 * Request body of POST Dosespot/GetDrugDetails.
 */
public class DrugDetailsRequest {
    private String name;
    private Integer oemID;
    private String strength;
    private String userID;

    public void setName(String name) {
        this.name = name;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

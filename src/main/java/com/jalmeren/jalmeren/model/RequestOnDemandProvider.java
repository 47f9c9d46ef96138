package com.jalmeren.jalmeren.model;

/**
 * No Gson annotations, so the Java field names are the serialized keys; all four fields are null
 * until set.
 */
public class RequestOnDemandProvider {

    private String userID;
    private String encounterID;
    private String patientID;
    private String state;

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return the encounterID
     */
    public String getEncounterID() {
        return encounterID;
    }

    /**
     * @param encounterID the encounterID to set
     */
    public void setEncounterID(String encounterID) {
        this.encounterID = encounterID;
    }

    /**
     * @return the patientID
     */
    public String getPatientID() {
        return patientID;
    }

    /**
     * @param patientID the patientID to set
     */
    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }
}

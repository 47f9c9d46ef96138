package com.jalmeren.jalmeren.model;

/**
 * Creates a custom Assessment request object.
 * 
 */
public class AssessmentReqestApi {

    /**
     * Fields have no Gson annotations, so the JSON keys are the field names themselves; renaming a
     * field changes the wire format.
     */
    private String gghPath;
    private String type;
    private String symptomIds;
    /**
     * All fields are plain Strings that start null; no setter checks its input.
     */
    private String token;


    /**
     * 
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return The symptomIds
     */
    public String getSymptomIds() {
        return symptomIds;
    }

    /**
     * 
     * @param symptomIds The symptomIds
     */
    public void setSymptomIds(String symptomIds) {
        this.symptomIds = symptomIds;
    }

    /**
     * 
     * @return The gghPath
     */
    public String getGghPath() {
        return gghPath;
    }

    /**
     * 
     * @param gghPath The gghPath
     */
    public void setGghPath(String gghPath) {
        this.gghPath = gghPath;
    }

    /**
     * 
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * @param token The token
     */
    public void setToken(String token) {
        this.token = token;
    }

}

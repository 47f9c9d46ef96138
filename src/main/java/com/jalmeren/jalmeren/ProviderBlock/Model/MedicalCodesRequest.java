/*
 * Carries the search text and an int code type for a medical code lookup; it has only setters, so
 * nothing here reads the values back.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Request body of POST MedicalCode/GetCodes.
 */
public class MedicalCodesRequest {
    private String searchTerm;
    private int type;

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setType(int type) {
        this.type = type;
    }
}

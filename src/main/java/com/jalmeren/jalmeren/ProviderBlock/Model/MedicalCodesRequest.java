package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * Gson data class of the backend API.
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

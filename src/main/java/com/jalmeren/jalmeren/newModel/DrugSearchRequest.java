package com.jalmeren.jalmeren.newModel;

/**
 * Gson data class of the backend API.
 */
public class DrugSearchRequest {
    private Integer oemID;
    private String searchText;

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}

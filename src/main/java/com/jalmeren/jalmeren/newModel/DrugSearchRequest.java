/*
 * Holds the search text with the oem and user ids. All three are set-only, and oemID is boxed, so
 * it is null when unset.
 */
package com.jalmeren.jalmeren.newModel;

/**
 * Request body of POST Dosespot/SearchDrugs.
 */
public class DrugSearchRequest {
    private Integer oemID;
    private String searchText;
    private String userID;

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

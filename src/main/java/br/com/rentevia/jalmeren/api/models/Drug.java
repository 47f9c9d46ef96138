/*
 * A drug record filled from a drug search. getAllUri(query) is the only URI method that returns a
 * path, listJsonKeyName names the response key "drugSearchList", getAttributesMap pairs the remote
 * keys with fields, and getNewInstance returns a fresh Drug, unlike Device, which returns null
 * there.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class Drug extends RestfulResource {

    /**
     * Fields start as null, unlike Device's empty strings; searchTerm has no entry in the
     * attributes map.
     */
    private String drugId;
    private String drugName;
    private String genericName;
    private String searchTerm;

    public Drug() {
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String createUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        return null;
    }

    @Override
    public String getAllUri(String query) {
        // The query is appended as given, with no encoding, after fixed segments that are the same
        // on every search.
        return "Drugs/List/1/3/true/false/3/" + query;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built on first call and reused; drugID is the remote key for the drugId field, matching
        // remotePrimaryKeyName and primaryKeyName.
        if (attributesMap == null) {
            attributesMap = new HashMap<>();
            attributesMap.put("genericName", "genericName");
            attributesMap.put("drugID", "drugId");
            attributesMap.put("drugName", "drugName");
        }

        return attributesMap;
    }

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getGenericName() {
        return genericName;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new Drug();
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    @Override
    public String listJsonKeyName() {
        return "drugSearchList";
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "drugId";
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public String remotePrimaryKeyName() {
        return "drugID";
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }
}

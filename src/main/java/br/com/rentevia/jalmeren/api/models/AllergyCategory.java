/*
 * Maps allergy categories from the remote API. getAllUri returns Allergy/Category/List and is the
 * only URI it supplies; every other URI method returns null. The list arrives under
 * allergyCategoryList, and each entry's categoryID and categoryName fill the matching fields.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class AllergyCategory extends RestfulResource {

    /**
     * This is the value findByCategoryAndTerm in Allergy puts into its search path.
     */
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String updateUri() {
        return null;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        return "Allergy/Category/List";
    }

    @Override
    public String getAllUri(String id) {
        return null;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new AllergyCategory();
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached in the inherited attributesMap. The remote categoryID maps to the
        // local categoryId, matching remotePrimaryKeyName and primaryKeyName.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("categoryID", "categoryId");
            attributesMap.put("categoryName", "categoryName");
        }
        
        return attributesMap;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "categoryId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "categoryID";
    }

    @Override
    public String listJsonKeyName() {
        return "allergyCategoryList";
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String createUri() {
        return null;
    }
    
    @Override
    public String destroyUri() {
        return null;
    }

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

}

/*
 * Models one video category, which is only ever fetched as a list: getAllUri points at
 * Videos/CategoryList, the entries are read from the videoCategories array, and getAttributesMap
 * maps each server key, such as categoryImageURL, to the matching field.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class VideoCategory extends RestfulResource {

    private String categoryId;
    private String categoryImageUrl;
    private String categoryName;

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
        // The no-argument list call is the one this resource serves; the parameterised variant
        // returns null.
        return "Videos/CategoryList";
    }

    @Override
    public String getAllUri(String param) {
        return null;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached in the inherited attributesMap; keys are server names and values
        // the fields they fill.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("categoryID", "categoryId");
            attributesMap.put("categoryName", "categoryName");
            attributesMap.put("categoryImageURL", "categoryImageUrl");
        }
        return attributesMap;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new VideoCategory();
    }

    @Override
    public String listJsonKeyName() {
        return "videoCategories";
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
        // The local and server names of the key differ only in the case of the trailing ID.
        return "categoryId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "categoryID";
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

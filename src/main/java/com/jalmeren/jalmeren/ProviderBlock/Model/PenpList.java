/*
 * One read-only education entry with a title, a url and an id.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * One education item of ConditionMaterialModel.penpList.
 */
public class PenpList {
    private String title;
    private String url;
    /**
     * The id is an Integer rather than an int, so it can be null when no id comes with the entry.
     */
    private Integer id;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Integer getId() {
        return id;
    }
}

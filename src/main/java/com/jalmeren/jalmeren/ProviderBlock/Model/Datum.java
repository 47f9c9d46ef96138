/*
 * One document entry of a document list, holding its file name, link and display title.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

/**
 * One document of DocumentModel.data.
 */
public class Datum {
    private String fileName;
    private String url;
    private String title;

    public String getFileName() {
        return fileName;
    }

    /**
     * Returned as received; no check that it is a valid link.
     */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class DocumentModel {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}

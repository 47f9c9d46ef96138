/*
 * Wraps the list of documents returned for a user and provider.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Reply of GET MedicalRecords/Documents/{loginUserId}/{npi}.
 */
public class DocumentModel {
    private List<Datum> data;

    /**
     * Null, not empty, when the reply had no data list.
     */
    public List<Datum> getData() {
        return data;
    }
}

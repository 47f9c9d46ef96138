package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Encounters/SubjectiveNotes/Add.
 */
public class SubjectiveNotesAdd {
    private Boolean checkPrivate;
    private String providerId;
    private String date;
    private String providerName;
    private String note;

    public Boolean getCheckPrivate() {
        return checkPrivate;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getDate() {
        return date;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getNote() {
        return note;
    }
}

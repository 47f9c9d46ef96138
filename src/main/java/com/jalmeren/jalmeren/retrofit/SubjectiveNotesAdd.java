package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Encounters/SubjectiveNotes/Add, and one provider note on a patient as
 * Encounters/SubjectiveNotes/Get lists it; date is epoch milliseconds.
 */
public class SubjectiveNotesAdd {
    private String noteId;
    private String patientId;
    private Boolean checkPrivate;
    private String providerId;
    private Long date;
    private String providerName;
    private String note;

    public String getNoteId() {
        return noteId;
    }

    public Boolean getCheckPrivate() {
        return checkPrivate;
    }

    public String getProviderId() {
        return providerId;
    }

    public Long getDate() {
        return date;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getNote() {
        return note;
    }
}

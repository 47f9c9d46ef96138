package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API: a provider note to add (no noteId) or to change.
 */
public class PrivateNotesAdd {
    private String noteId;
    private String patientId;
    private String userID;
    private String providerId;
    private String providerName;
    private String note;
    private Boolean checkPrivate;
    private Long date;

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCheckPrivate(Boolean checkPrivate) {
        this.checkPrivate = checkPrivate;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}

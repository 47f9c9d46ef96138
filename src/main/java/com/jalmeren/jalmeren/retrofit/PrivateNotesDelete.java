package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API: the provider note to delete.
 */
public class PrivateNotesDelete {
    private String noteId;
    private String userID;

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

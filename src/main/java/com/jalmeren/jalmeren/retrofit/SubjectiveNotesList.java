package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * Gson data class of the backend API: the notes providers keep on one patient.
 */
public class SubjectiveNotesList {
    private List<SubjectiveNotesAdd> notesList;

    public List<SubjectiveNotesAdd> getNotesList() {
        return notesList;
    }
}

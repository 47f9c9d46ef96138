package com.jalmeren.jalmeren.retrofit;

public class SubjectiveNotesList {
}

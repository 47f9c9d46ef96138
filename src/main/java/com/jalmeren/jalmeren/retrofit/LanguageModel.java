package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class LanguageModel {
    private List<LanguageList> languageList;

    public List<LanguageList> getLanguageList() {
        return languageList;
    }
}

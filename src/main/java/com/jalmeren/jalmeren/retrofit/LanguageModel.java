package com.jalmeren.jalmeren.retrofit;

import java.util.List;

/**
 * Reply of GET system/Languages, GET system/LanguageCodes.
 */
public class LanguageModel {
    private List<LanguageList> languageList;

    public List<LanguageList> getLanguageList() {
        return languageList;
    }
}

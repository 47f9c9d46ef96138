package com.jalmeren.jalmeren.retrofit;

/**
 * One language of LanguageModel.languageList.
 */
public class LanguageList {
    private String languageCode;
    private Integer id;
    private String name;
    private String nativeName;
    private String prompt;

    public String getLanguageCode() {
        return languageCode;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getPrompt() {
        return prompt;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class IncrementPromotionCount {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}

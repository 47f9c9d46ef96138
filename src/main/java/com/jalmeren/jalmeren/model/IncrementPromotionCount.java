package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Promotions/UpdateUserPromotionCount.
 */
public class IncrementPromotionCount {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}

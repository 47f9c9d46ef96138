/*
 * Write-only request pairing a promotion code with a user ID; each field stays null until its
 * setter runs.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Promotions/UpdateUserPromotionCount.
 */
public class IncrementPromotionCount {
    private String code;
    private String userID;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

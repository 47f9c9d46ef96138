package com.jalmeren.jalmeren.newModel;

/**
 * Gson data class of the backend API.
 */
public class SubscriptionDiscountModel {

    public static class SubscriptionDiscountModelRequest {
    }

    public static class SubscriptionDiscountModelResponse {
    }
}

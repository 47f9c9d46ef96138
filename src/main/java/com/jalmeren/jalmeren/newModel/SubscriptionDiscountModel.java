package com.jalmeren.jalmeren.newModel;

/**
 * Request and reply of POST Subscription/GetDiscountedFee.
 */
public class SubscriptionDiscountModel {

    /**
     * Request body of POST Subscription/GetDiscountedFee.
     */
    public static class SubscriptionDiscountModelRequest {
    }

    /**
     * Reply of POST Subscription/GetDiscountedFee.
     */
    public static class SubscriptionDiscountModelResponse {
    }
}

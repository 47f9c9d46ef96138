/*
 * Wraps a subscription-plan reply. Its list is null until filled, and the getter returns it
 * uncopied.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET Subscription/Plans/List/{CLINICID}/{UserID}/{companyCodes}.
 */
public class SubscriptionsModel {
    private List<Subscriptions> list;

    public List<Subscriptions> getList() {
        return list;
    }
}

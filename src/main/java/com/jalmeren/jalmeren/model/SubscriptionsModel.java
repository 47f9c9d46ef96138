package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class SubscriptionsModel {
    private List<Subscriptions> list;

    public List<Subscriptions> getList() {
        return list;
    }
}

/*
 * Describes one subscription plan as read-only values filled from a reply. id and maxEncouters are
 * boxed Integers, so they can be null, and unboxing them without a check throws. amount,
 * percentDiscount, maxUsers and interval stay Strings and need parsing before any arithmetic.
 */
package com.jalmeren.jalmeren.model;

/**
 * One plan of SubscriptionsModel.list.
 */
public class Subscriptions {
    private String name;
    private String amount;
    private String description;
    private Integer id;
    private String percentDiscount;
    private String maxUsers;
    private String interval;
    private Integer maxEncouters;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getPercentDiscount() {
        return percentDiscount;
    }

    public String getMaxUsers() {
        return maxUsers;
    }

    public String getInterval() {
        return interval;
    }

    public Integer getMaxEncouters() {
        return maxEncouters;
    }
}

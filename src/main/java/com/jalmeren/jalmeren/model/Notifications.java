package com.jalmeren.jalmeren.model;

/**
 * Notification settings kept in ExtraData.
 */
public class Notifications {
}

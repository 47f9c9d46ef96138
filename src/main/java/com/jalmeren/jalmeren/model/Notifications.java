package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class Notifications {
}

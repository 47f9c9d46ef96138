package com.jalmeren.jalmeren.retrofit;

/**
 * Gson data class of the backend API.
 */
public class ServiceType {
    private Integer serviceType;

    public Integer getServiceType() {
        return serviceType;
    }
}

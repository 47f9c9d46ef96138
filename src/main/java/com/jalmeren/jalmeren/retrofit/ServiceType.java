package com.jalmeren.jalmeren.retrofit;

/**
 * Reply of GET Appointments/GetServiceType/{npi}.
 */
public class ServiceType {
    private Integer serviceType;

    public Integer getServiceType() {
        return serviceType;
    }
}

package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Parkway/GetMedicalRecord. Reply of POST Parkway/GetMedicalRecord.
 */
public class GetMedicalURL {
    /**
     * The same class serves as both request and reply, so url is set before sending and read again
     * from the reply.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one URL string in a package-private field, exposed through a getter and a setter.
 */
package com.jalmeren.jalmeren.model;

public class UploadImageAPI {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

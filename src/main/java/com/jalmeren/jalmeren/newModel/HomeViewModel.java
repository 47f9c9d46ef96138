package com.jalmeren.jalmeren.newModel;

/**
 * Gson data class of the backend API.
 */
public class HomeViewModel {
    private Integer imageId;
    private String title;
    private String description;

    public Integer getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

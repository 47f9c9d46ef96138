/*
 * Holds an image id, a title and a description, each with a getter and setter. imageId is a boxed
 * Integer, so it is null until set.
 */
package com.jalmeren.jalmeren.newModel;

/**
 * One tile of the home screen's bottom list.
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

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

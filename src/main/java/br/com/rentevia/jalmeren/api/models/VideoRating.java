/*
 * Holds one user's rating of a video and is created on the server through Videos/Rate. The
 * attribute map pairs the server keys videoRatingID, videoID and rating with their fields, and
 * videoRatingId serves as the key, named videoRatingID on the server.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

/**
 * Represents an user rating to a video.
 */
public class VideoRating extends RestfulResource {

    private String rating;
    private String videoId;
    private String videoRatingId;

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String createUri() {
        // Create is the only operation with an endpoint here; every other URI hook returns null.
        return "Videos/Rate";
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        return null;
    }

    @Override
    public String getAllUri(String param) {
        return null;
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        // Built once and cached in the inherited attributesMap; keys are server names and values
        // the fields they fill.
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();
            attributesMap.put("videoRatingID", "videoRatingId");
            attributesMap.put("videoID", "videoId");
            attributesMap.put("rating", "rating");
        }
        return attributesMap;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new VideoRating();
    }

    public String getRating() {
        return rating;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoRatingId() {
        return videoRatingId;
    }

    @Override
    public String listJsonKeyName() {
        return null;
    }

    @Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String loadUri() {
        return null;
    }

    @Override
    public String primaryKeyName() {
        return "videoRatingId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "videoRatingID";
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoRatingId(String videoRatingId) {
        this.videoRatingId = videoRatingId;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }

}

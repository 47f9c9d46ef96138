/*
 * Models one video from the service's video list and can record a view of it. Lists are fetched
 * from Videos/VideoList/<param> and read from the videos array, and getAttributesMap maps each
 * server key to a field. updateViewsCount posts the current videoId to Videos/UpdateViewCount and
 * then reports the result to every registered listener.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.VideoListener;

import java.util.HashMap;

/**
 * Represents a video entry.
 */
public class Video extends RestfulResource {

	private String categoryId;
	private String categoryName;
	private String description;
	private String imageUrl;
	private String numberOfViews;
	private String rating;
	private String source;
	private String url;
	private String videoId;

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return null;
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
		// param is appended unchanged as the last path segment.
		return "Videos/VideoList/" + param;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Cached in the inherited attributesMap; keys are server JSON names and values the fields
		// they fill, matching remotePrimaryKeyName videoID and primaryKeyName videoId.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("videoID", "videoId");
			attributesMap.put("categoryID", "categoryId");
			attributesMap.put("categoryName", "categoryName");
			attributesMap.put("url", "url");
			attributesMap.put("description", "description");
			attributesMap.put("numberOfViews", "numberOfViews");
			attributesMap.put("imageUrl", "imageUrl");
			attributesMap.put("rating", "rating");
			attributesMap.put("srouce", "source");
		}
		return attributesMap;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new Video();
	}

	public String getNumberOfViews() {
		return numberOfViews;
	}

	public String getRating() {
		return rating;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoId() {
		return videoId;
	}

	@Override
	public String listJsonKeyName() {
		return "videos";
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	/**
	 * On success each listener is cast to VideoListener, so every registered listener must
	 * implement it; on failure the generic error callback is used instead.
	 */
	public void notifyUpdatedViewCount(boolean success) {
		if (resourceListeners != null) {
			for (RestfulResourceListener listener : resourceListeners) {
				if (success) {
					((VideoListener) listener).updatedViewCount(this);
				} else {
					listener.error(this);
				}
			}
		}
	}

	@Override
	public String primaryKeyName() {
		return "videoId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "videoID";
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNumberOfViews(String numberOfViews) {
		this.numberOfViews = numberOfViews;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoId(String id) {
		this.videoId = id;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}

	public boolean updateViewsCount() {
		// videoId is inserted without quotes, so the body carries it as a JSON number, and it must
		// be numeric text for the body to be valid JSON.
		String body = "{\"videoID\":" + getVideoId() + "}";
		boolean success = post("Videos/UpdateViewCount", body);
		// Listeners hear about failures too, before the result is returned.
		notifyUpdatedViewCount(success);
		return success;
	}
}

/*
 * Holds one tweet's fields, all kept as plain strings (including the id and the creation time),
 * which a reader fills in one setter at a time.
 */
package br.com.rentevia.jalmeren.api.models;

/**
 * One tweet of a timeline, as User.getTweets reads it.
 */
public class Tweet {
	private String createdAt;
	private String geo;
	private String id;
	private String text;
	private String userName;
	/**
	 * The author's id, name and image link are stored flat on the tweet rather than as a separate
	 * user object.
	 */
	private String userId;
	private String profileImageUrl;

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}
}

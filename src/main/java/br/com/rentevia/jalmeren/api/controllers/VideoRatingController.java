/*
 * Saves a VideoRating on its own thread when the action is CREATE; set both fields before start(),
 * since run() reads them only then.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.VideoRating;

public class VideoRatingController extends Thread {
	
	public static final int CREATE = 1;
	
	private int action;
	private VideoRating videoRating;
	
	public int getAction() {
		return action;
	}
	
	public VideoRating getVideoRating() {
		return videoRating;
	}
	
	@Override
	public void run() {
		// A null rating with CREATE throws NullPointerException on the worker thread.
		switch (action) {
		case CREATE:
			videoRating.save();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setVideoRating(VideoRating videoRating) {
		this.videoRating = videoRating;
	}

}

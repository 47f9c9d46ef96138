/*
 * Fetches all video categories on a worker thread: set the VideoCategory and GET_ALL (value 4),
 * then start(); run() calls all() and drops the returned list.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.VideoCategory;

public class VideoCategoriesController extends Thread {
	
	public static final int GET_ALL = 4;
	
	private int action;
	private VideoCategory videoCategory;

	public int getAction() {
		return action;
	}

	public VideoCategory getVideoCategory() {
		return videoCategory;
	}

	@Override
	public void run() {
		switch (action) {
		case GET_ALL:
			videoCategory.all();
			break;
		// Any other action leaves the thread with nothing to do.
		default:
			break;
		}
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setVideoCategory(VideoCategory videoCategory) {
		this.videoCategory = videoCategory;
	}

}

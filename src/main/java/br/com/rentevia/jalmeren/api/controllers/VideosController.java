/*
 * Searches videos or bumps a view count on a separate thread, chosen by the action set before
 * start(). GET_ALL here is 1, not the 4 used by other controllers, so action codes belong to each
 * class.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Video;

public class VideosController extends Thread {
	
	public static final int GET_ALL = 1;
	public static final int UPDATE_VIEWS_COUNT = 2;
	
	private int action;
	private Video video;
	
	public int getAction() {
		return action;
	}
	
	public Video getVideo() {
		return video;
	}
	
	@Override
	public void run() {
		switch (action) {
		case GET_ALL:
			// The search is scoped by the category id already stored on the same Video.
			video.search(video.getCategoryId());
			break;
		case UPDATE_VIEWS_COUNT:
			video.updateViewsCount();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setVideo(Video video) {
		this.video = video;
	}

}

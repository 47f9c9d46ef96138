/*
 * Loads or updates a UserProfile on a separate thread; callers set the profile and LOAD or UPDATE
 * before start(), and run() dispatches on that code.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UserProfile;

public class UserProfileController extends Thread {
	
	public static final int LOAD = 1;
	public static final int UPDATE = 2;
	
	private int action;
	private UserProfile userProfile;

	public int getAction() {
		return action;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	@Override
	public void run() {
		switch (action) {
		case LOAD:
			userProfile.load();
			break;
		case UPDATE:
			userProfile.update();
			break;
		// Any other code, including the default 0, returns without a call.
		default:
			break;
		}
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
	
}

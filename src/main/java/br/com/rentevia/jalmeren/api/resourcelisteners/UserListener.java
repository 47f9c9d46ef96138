/*
 * Adds account callbacks that each take the User: sign in, sign up, sign out, Facebook sign out,
 * password reset and change, device token sent and removed, and usage updated. loadedTweets
 * instead receives a list of Tweet.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.Tweet;
import br.com.rentevia.jalmeren.api.models.User;

import java.util.ArrayList;

public interface UserListener extends RestfulResourceListener {
	public void signedIn(User user);
	public void signedUp(User user);
	public void signedOut(User user);
	public void resetedPassword(User user);
	public void sentDeviceToken(User user);
	public void updatedUserUsage(User user);
	public void removedDeviceToken(User user);
	public void loadedTweets(ArrayList<Tweet> tweets);
	public void facebookSignedOut(User user);
	public void changedPassword(User user);
}

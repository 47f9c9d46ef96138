/*
 * Listens for user events and prints a line to standard output for sign-in, sign-up, Facebook
 * sign-out and errors; every other callback, including batch, token, password and tweet events,
 * has an empty body. Each handler works only on the User or resource passed to it, so nothing is
 * stored between calls.
 */
package br.com.rentevia.jalmeren.api.main;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.Tweet;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.resourcelisteners.UserListener;

import java.util.ArrayList;

public class UserHandler implements UserListener {

    @Override
    public void signedIn(User usuario) {
        // Reads the id from the User passed in; a null user throws NullPointerException.
        System.out.println("Signed In user: " + usuario.getUserId());
    }

    @Override
    public void signedUp(User user) {
        System.out.println("Signed Up user: " + user.getUserId());
    }

    @Override
    public void facebookSignedOut(User user) {
        // This message carries no user id, and plain signedOut prints nothing at all.
        System.out.println("Facebook User Signed Out Successfully");
    }

    @Override
    public void signedOut(User user) {
    }

    @Override
    public void updatedUserUsage(User user) {
    }

    @Override
    public void sentDeviceToken(User user) {
    }

    @Override
    public void removedDeviceToken(User user) {
    }

    /**
     * The loaded tweets are not kept or printed.
     */
    @Override
    public void loadedTweets(ArrayList<Tweet> tweets) {
    }

    @Override
    public void changedPassword(User user) {
    }

    @Override
    public void resetedPassword(User user) {
    }

    @Override
    public void searched(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchCreated(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchUpdated(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchDestroyed(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void batchLoaded(RestfulResource requestSource, ArrayList<RestfulResource> results) {
    }

    @Override
    public void authorized(RestfulResource requestSource) {
    }

    @Override
    public void authorizedUserService(RestfulResource requestSource) {
    }

    @Override
    public void error(RestfulResource resource) {
        // Prints remoteError as the resource recorded it; for ActionStatus that is the server's
        // errorMessage, one of the not-found texts, or the login message set when the body fails
        // to parse.
        System.out.println("Error on user: " + resource.getRemoteError());
    }

    @Override
    public void loaded(RestfulResource resource) {
    }

    @Override
    public void synced(RestfulResource resource) {
    }

    @Override
    public void created(RestfulResource resource) {
    }

    @Override
    public void updated(RestfulResource resource) {
    }

    @Override
    public void destroyed(RestfulResource resource) {
    }

	@Override
	public void upgraded() {
	}

    @Override
    public void updateFileUploadProgressDialog(String caption) {
    }
}

package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

/**
 * Friend loading returns both the loop friend list and the Facebook friend list in one callback.
 */
public interface LoopFriendListener extends RestfulResourceListener {
	
	/**
	 * Retrieves the previously sent friend as parameter and the friend lists.
	 * @param previouslySentFriend
	 * @param loopFriends
	 * @param facebookFriends
	 */
	public void friendsLoaded(RestfulResource previouslySentFriend, ArrayList<RestfulResource> loopFriends, ArrayList<RestfulResource> facebookFriends);
}

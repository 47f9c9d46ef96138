/*
 * Represents a friend entry of a loop and loads a user's friend list together with the pending
 * invitations. listAll sends one GET to the friends-list URI, which is built from the user id. On
 * success it splits the response into an invitations list and a friends list by their JSON keys,
 * then hands both lists to every registered listener. The attribute map links JSON keys to field
 * names so that each list entry can fill a LoopFriend. The batch, load and update URI hooks return
 * null.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.LoopFriendListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LoopFriend extends RestfulResource {

	/**
	 * friendId, friendUserId, imageURL and screenName start as empty strings, while the remaining
	 * string fields stay null until something sets them.
	 */
	private String friendId = "";
	private String friendUserId = "";
	private String imageURL = "";
	private String screenName = "";
	private String email;
	private String firstName;
	private String lastName;
	private String friendName;
	private String invitationId;
	private ArrayList<RestfulResource> friends;
	private ArrayList<RestfulResource> invitations;
	
        /**
         * Reports the outcome of listAll to each registered listener. On success every listener is
         * cast to LoopFriendListener, so only that listener type may be registered on this object,
         * or the cast throws. On failure the generic error callback is used instead. Nothing
         * happens when there is no listener list.
         */
        private void notifyFriendsLoaded(boolean wasSuccessful) {
            if (this.resourceListeners != null) {
                for (RestfulResourceListener listener : this.resourceListeners) {
                    if (wasSuccessful) {
                        ((LoopFriendListener)listener).friendsLoaded(this, invitations, friends);
                    } else {
                        listener.error(this);
                    }
                }
            }
        }
	
	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "Loops/Friends/InviteFriends";
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "Loops/Friends/DeleteFriend";
	}

	@Override
	public String getAllUri() {
		return "Loops/Friends/FriendsList/" + getUserId() +"/1/2000";
	}

	@Override
	public String getAllUri(String params) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// The map is built once and then cached. Keys are JSON names and values are field names,
		// so the JSON key userID fills userId and friendID fills friendId.
		if(attributesMap == null){
		
			attributesMap = new HashMap<String, String>();
			
			attributesMap.put("screenName", "screenName");
			attributesMap.put("email", "email");
			attributesMap.put("lastName", "lastName");
			attributesMap.put("firstName", "firstName");
			attributesMap.put("imageURL", "imageURL");
			attributesMap.put("friendUserId", "friendUserId");
			attributesMap.put("userID", "userId");
			attributesMap.put("friendID", "friendId");
			attributesMap.put("friendName", "friendName");
			attributesMap.put("invitationID", "invitationId");
		}
		
		return attributesMap;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public String getLastName() {
		return lastName;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new LoopFriend();
	}

	public String getScreenName() {
		return screenName;
	}
	
	public ArrayList<RestfulResource> listAll(){
		// batch is replaced with a new list and batch mode is switched on before the GET, and that
		// same list object is what the method returns at the end.
		this.batch = new ArrayList<RestfulResource>();
                this.isBatch = true;
                boolean wasSuccessful = get(getAllUri());
		if(wasSuccessful) {
                    // The two arrays are read only after a successful GET. On failure, invitations
                    // and friends keep whatever values they held before, but listeners are still
                    // notified through the error callback.
                    invitations = getResourcesByIndex("invitionsList");
                    friends = getResourcesByIndex("friendsList");
		}
                notifyFriendsLoaded(wasSuccessful);
		return batch;
	}

	@Override
	public String listJsonKeyName() {
		return "friendsList";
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
		// The local and remote key names are both screenName, so friends are identified by screen
		// name rather than by friendId.
		return "screenName";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "screenName";
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setInvitationId(String invitationId) {
		this.invitationId = invitationId;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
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

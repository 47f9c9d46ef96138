/*
 * Models a friend invitation and sends invite, accept and decline requests. create builds the
 * invite JSON by hand. When friendsToInvite holds entries it sends all of them in one
 * invitationsList; otherwise it sends a single entry built from this object's own fields. accept
 * and decline post this object's JSON to their own URIs, and they report through the created and
 * destroyed notifications respectively. The attribute map links JSON keys to fields so that
 * invitations can be loaded from list responses.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.ArrayList;
import java.util.HashMap;

public class LoopInvitation extends RestfulResource {
	
	private String invitationId;
	private String friendId;
	private String friendName;
	private String friendIdType;
	private String imageURL;
	/**
	 * Defaults to "0". create writes this value into the JSON without quotes, so it must hold a
	 * numeric literal.
	 */
	private String appId = "0";
	private String invitationTime;
	private String friendPicture;
	private ArrayList<LoopInvitation> friendsToInvite;
	
	/**
	 * userId starts empty and friendsToInvite starts as an empty list, so create takes the
	 * single-invitation branch until invitations are added to the list.
	 */
	public LoopInvitation() {
		this.userId = "";
		this.friendsToInvite = new ArrayList<LoopInvitation>();
	}
	
	public boolean accept(){
		boolean wasSuccessful = this.post(acceptUri(), getJsonString());
		// A successful accept is reported to listeners as a creation.
		this.notifyCreated(wasSuccessful);
		return wasSuccessful;
	}
	
	public String acceptUri(){
		return "Loops/Friends/AcceptFriendInvitation";
	}
	
	@Override
	public boolean create(){
		String json = "";
		// Example: with userId "7", appId "0" and two queued invitations, the body is
		// {"userID":"7", "appID":0, "invitationsList":[{...},{...}]}, and each entry carries
		// friendIDType 1.
		if(friendsToInvite.size() > 0){
			json = "{\"userID\":\"" + this.userId + "\", ";
			json += " \"appID\":" + getAppId() + ", ";
			json += " \"invitationsList\":[";
			for(int c=0; c<this.friendsToInvite.size(); c++){
				LoopInvitation invitation = this.friendsToInvite.get(c);
				json += "{\"friendIDType\":1, \"friendName\":\""+ invitation.getFriendName() +"\", \"friendID\":\""+ invitation.getFriendId() +"\"}";
				// A comma is added after every entry that does not equal the last list element, so
				// no comma follows the final entry and the array closes cleanly.
				if(!invitation.equals(friendsToInvite.get(friendsToInvite.size() - 1)) ){
					json += ",";
				}
			}
			json += "]}";
			
		}else{
			// The single entry is built from this object's own getters and uses friendIDType 0
			// instead of 1.
			json = "{\"userID\":\"" + this.userId + "\", ";
			json += " \"appID\":" + getAppId() + ", ";
			json += " \"invitationsList\":[{\"friendIDType\":0, \"friendName\":\""+ getFriendName() +"\", \"friendID\":\""+ getFriendName() +"\"}]}";
		}
		
		
		boolean wasSuccessful = this.post(createUri(), json);
		this.notifyCreated(wasSuccessful);
		return wasSuccessful;
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "Loops/Friends/InviteFriends";
	}
	
	public boolean decline(){
		boolean wasSuccessful = this.post(declineUri(), getJsonString());
		// A declined invitation is reported to listeners as a destroy, mirroring the create
		// notification that accept sends.
		this.notifyDestroyed(wasSuccessful);
		return wasSuccessful;
	}
	
	public String declineUri(){
		return "Loops/Friends/DeclineFriendInvitation";
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "Loops/Friends/DeleteInvitation";
	}

	@Override
	public String getAllUri() {
		return "Loops/Friends/FriendsList/" + getUserId() +"/1/2000";
	}

	@Override
	public String getAllUri(String params) {
		return null;
	}

	public String getAppId() {
		return appId;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if(attributesMap == null){
		
			attributesMap = new HashMap<String, String>();
			
			attributesMap.put("invitationID", "invitationId");
			attributesMap.put("friendID", "friendId");
			attributesMap.put("friendName", "friendName");
			attributesMap.put("friendIDType", "friendIdType");
			attributesMap.put("invitationTime", "invitationTime");
			attributesMap.put("imageURL", "imageURL");
			attributesMap.put("appID", "appId");
			attributesMap.put("userID", "userId");
		}
		
		return attributesMap;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendIdType() {
		return friendIdType;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendPicture() {
		return friendPicture;
	}

	public ArrayList<LoopInvitation> getFriendsToInvite() {
		return friendsToInvite;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public String getInvitationTime() {
		return invitationTime;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new LoopInvitation();
	}

	@Override
	public String listJsonKeyName() {
		// This is the same key that LoopFriend.listAll reads its invitations from, so the two
		// strings must change together.
		return "invitionsList";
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
		// The local key is the field name invitationId, while the remote key is the JSON name
		// invitationID, matching the entry in the attribute map.
		return "invitationId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "invitationID";
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendIdType(String friendIdType) {
		this.friendIdType = friendIdType;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendPicture(String friendPicture) {
		this.friendPicture = friendPicture;
	}

	public void setFriendsToInvite(ArrayList<LoopInvitation> friendsToInvite) {
		this.friendsToInvite = friendsToInvite;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setInvitationId(String invitationId) {
		this.invitationId = invitationId;
	}

	public void setInvitationTime(String invitationTime) {
		this.invitationTime = invitationTime;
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

/*
 * Represents one member of a loop, filled from JSON and written back to JSON by hand. The
 * constructors accept a JSON string, object or element, and each of them routes through
 * loadFromJson. loadFromJson walks the attribute map and, by reflection, calls a public one-String
 * setter named after each map value. toJson writes the same fields back in a fixed order. The
 * member-list URI combines userId and loopId; loopId is not in the attribute map, so it must be
 * set through setLoopId before listing.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LoopMember extends RestfulResource {
	
	private String memberId;
	private String loopActive;
	private String appId;
	private String friendUserId;
	private String loopId;
	private String friendName;
	private String imageUrl;
	private String friendId;
	
	public LoopMember(){
		this.appId = "0";
	}
	
	public LoopMember(String jsonString){
		this.appId = "0";
		JsonParser parser = new JsonParser();
		// The string must parse to a JSON object. getAsJsonObject throws for arrays or primitives,
		// and that exception propagates out of the constructor.
		JsonObject object = parser.parse(jsonString).getAsJsonObject();
		loadFromJson(object);
	}
	
	/**
	 * appId is not given a default here, so it stays null unless the JSON carries appID.
	 */
	public LoopMember(JsonObject jsonObject){
		loadFromJson(jsonObject);
	}
	
	public LoopMember(JsonElement jsonElement){
		loadFromJson(jsonElement.getAsJsonObject());
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return null;
	}

	@Override
	public String getAllUri() {
		return "Loops/Loop/MembersList/" + this.userId +"/" + this.loopId;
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
		// A new map is built on every call rather than cached. Its values are setter suffixes, so
		// appID maps to setAppID and imageURL maps to setImageUrl.
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("appID", "appID");
		map.put("friendID", "friendID");
		map.put("friendName", "friendName");
		map.put("friendUserId", "friendUserId");
		map.put("loopActive", "loopActive");
		map.put("imageURL", "imageUrl");
		map.put("memberID", "memberId");
		
		return map;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLoopActive() {
		return loopActive;
	}

	public String getLoopId() {
		return loopId;
	}

	public String getMemberId() {
		return memberId;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new LoopMember();
	}

	@Override
	public String listJsonKeyName() {
		return "loopMemebersList";
	}
	
	@Override
	public void loadFromJson(JsonObject jsonObject) {
			
			HashMap<String, String> attributesMap = getAttributesMap();
			
			// Each JSON key is passed to the matching "set" + attribute method via reflection
			for(Map.Entry<String,String> entry : attributesMap.entrySet()){
				String jsonKeyName = entry.getKey();
				String attributeName = entry.getValue();
				
				// Example: the attribute memberId becomes the method name setMemberId.
				String method = "set" + attributeName.substring(0, 1).toUpperCase() + attributeName.substring(1);
				try {
					// Any failure to look up or invoke the setter is printed, and the loop moves
					// on, so one bad key does not stop the other fields from loading.
					Method setAttr = getClass().getMethod(method, new Class[] { String.class });
					
					// Keys missing from the JSON are skipped and leave their field unchanged.
					if(jsonObject.get(jsonKeyName) != null){
						// toString returns the raw JSON text, so the string "abc" arrives quoted
						// and its quotes are stripped, while a number such as 5 arrives bare and
						// becomes "5". Any text containing null, including a JSON null, is stored
						// as an empty string.
						String content = jsonObject.get(jsonKeyName).toString().replace("\"", "");
						content = content.contains("null") ? "" : content;
						setAttr.invoke(this, new Object[] { content });
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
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
		return "memberId";
	}
	
	@Override
	public String remotePrimaryKeyName() {
		return "memberID";
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	public void setFriendID(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLoopActive(String loopActive) {
		this.loopActive = loopActive;
	}

	public void setLoopId(String loopId) {
		this.loopId = loopId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}
	
	public String toJson(){
		String json = "{";
		
		// appID is written without quotes while every other value is quoted, so with the default
		// appId "0" the output begins {"appID":0.
		json += "\"appID\":" + getAppId();
		json += ",";
		json += "\"friendID\":\""+ getFriendId() +"\"";
		json += ",";
		json += "\"friendName\":\""+ getFriendName() +"\"";
		json += ",";
		json += "\"friendUserId\":\""+ getFriendUserId() +"\"";
		json += ",";
		json += "\"imageURL\":\""+ getImageUrl() +"\"";
		json += ",";
		json += "\"memberID\":\""+ getMemberId() +"\"";
		json += ",";
		json += "\"loopActive\":\""+ getLoopActive() +"\"";
		
		
		json += "}";
		return json;
	}

}

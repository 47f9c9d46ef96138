package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

/**
 * Care receiver model listed per user through getAllUri(); only destroy has a URI, and create,
 * load, update and search return null.
 */
public class CareReceiver extends RestfulResource {
	private String caregiverId;
	/**
	 * Field names keep the "Reciever" spelling because the attribute map and setter lookup derive
	 * setter names from them.
	 */
	private String careRecieverId = "";
	private String email = "";
	private String headersName = "";
	private String imageURL = "";
	private String screenName = "";
	private String token = "";
	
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
		return "User/CareReciver/Delete";
	}

	@Override
	public String getAllUri() {
		// The user ID is appended raw, so a null user ID gives a URI ending in "null".
		return "User/CareReciever/List/" + getUserId();
	}

	@Override
	public String getAllUri(String searchTerm) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// The map is built once and cached in attributesMap; later calls return the same instance.
		if (this.attributesMap == null) {
			this.attributesMap = new HashMap<String, String>();
			
			this.attributesMap.put("token", "token");
			this.attributesMap.put("imageURL", "imageURL");
			// The JSON key "careRecieverID" and the model key "careRecieverId" differ in case, so
			// the setter is setCareRecieverId.
			this.attributesMap.put("careRecieverID", "careRecieverId");
			this.attributesMap.put("email", "email");
			this.attributesMap.put("screenName", "screenName");
			// The JSON key "userID" fills the inherited userId through setUserId.
			this.attributesMap.put("userID", "userId");
			this.attributesMap.put("caregiverID", "caregiverId");
		}
		
		return this.attributesMap;
	}
	
	/**
	 * Gets the care receiver ID.
	 * 
	 * @return The care receiver ID.
	 */
	public String getCareRecieverId(){
		return this.careRecieverId;
	}
	
	/**
	 * Gets the caregiver ID.
	 * 
	 * @return The caregiver ID.
	 */
	public String getCaregiverId(){
		return this.caregiverId;
	}
	
	/**
	 * Gets the E-mail.
	 * 
	 * @return the E-mail.
	 */
	public String getEmail(){
		return this.email;
	}

	/**
	 * @return the headersName
	 */
	public String getHeadersName() {
		return headersName;
	}

	/**
	 * @return the imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new CareReceiver();
	}

	/**
	 * @return the screenName
	 */
	public String getScreenName() {
		return screenName;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	@Override
	public String getUserId() {
		return this.userId;
	}
	
	@Override
	public String listJsonKeyName() {
		return "careRecieverList";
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
		// This returns the list key name rather than the ID field name, so any setter derived from
		// it is named "setCareRecieverList".
		return "careRecieverList";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "careRecieverID";
	}
	
	/**
	 * Sets the care receiver ID.
	 * 
	 * @param careRecieverId The care receiver ID.
	 */
	public void setCareRecieverId(String careRecieverId){
		this.careRecieverId = careRecieverId;
	}
	
	/**
	 * Sets the caregiver ID.
	 * 
	 * @param caregiverId The caregiver ID.
	 */
	public void setCaregiverId(String caregiverId){
		this.caregiverId = caregiverId;
	}
	
	/**
	 * Sets the E-mail.
	 * 
	 * @param email The E-mail.
	 */
	public void setEmail(String email){
		this.email = email;
	}

	/**
	 * @param headersName the headersName to set
	 */
	public void setHeadersName(String headersName) {
		this.headersName = headersName;
	}

	/**
	 * @param imageURL the imageURL to set
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	
	/**
	 * @param screenName the screenName to set
	 */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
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

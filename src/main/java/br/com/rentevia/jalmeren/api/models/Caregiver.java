package br.com.rentevia.jalmeren.api.models;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The Caregiver model.
 */
public class Caregiver extends RestfulResource {
	private String accepted;
	private String caregiverID;
	private String email;
	private String imageURL;
	private String screenName;
	
	/**
	 * Sends a hand-built body with the user ID and a one-item emailList; the values are not
	 * escaped, so a quote inside the email breaks the JSON.
	 */
	@Override
	public boolean create() {
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"userID\":\"" + this.getUserId() + "\",");
		json.append("\"emailList\":[{");
		json.append("\"email\":\"" + this.getEmail() + "\"");
		json.append("}]");
		json.append("}");
		
		boolean success = post(this.createUri(), json.toString());
		// Listeners are notified with the result whether the post succeeded or failed.
		this.notifyCreated(success);
		
		return success;
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "User/Caregiver/Add";
	}

	/**
	 * Posts the user and caregiver IDs, and on success tries to clear the primary key through
	 * reflection.
	 */
	@Override
	public boolean destroy() {
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"userID\":\"" + this.getUserId() + "\",");
		json.append("\"caregiverID\":\"" + this.getCaregiverID() + "\"");
		json.append("}");
		
		boolean success = post(this.destroyUri(), json.toString());
		
		if (success) {
			// primaryKeyName() is "caregiverList", so this looks up "setCaregiverList"; with no
			// such method in this class the lookup throws and the exception is printed.
			String primaryKeyName = "set" + this.primaryKeyName().substring(0, 1).toUpperCase() + this.primaryKeyName().substring(1);
			
			try {
				Method method = this.getClass().getMethod(primaryKeyName, String.class);
				method.invoke(this, (Object)null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Listeners hear the result after the reset attempt, success or not.
		this.notifyDestroyed(success);
		
		return success;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "User/Caregiver/Delete";
	}

	/**
	 * Gets the accepted status.
	 * 
	 * @return A string representation of a boolean 
	 * tells whether the caregiver accepted the invite or not.
	 */
	public String getAccepted(){
		return this.accepted;
	}
	
	@Override
	public String getAllUri() {
		return "User/Caregiver/List/" + this.getUserId();
	}

	@Override
	public String getAllUri(String searchTerm) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once and cached; setter lookup uses these model names, so "caregiverID" needs
		// setCaregiverID.
		if (this.attributesMap == null) {
			this.attributesMap = new HashMap<String, String>();
			
			this.attributesMap.put("imageURL", "imageURL");
			this.attributesMap.put("caregiverID", "caregiverID");
			this.attributesMap.put("email", "email");
			this.attributesMap.put("screenName", "screenName");
			this.attributesMap.put("accepted", "accepted");
		}
		
		return this.attributesMap;
	}
	
	/**
	 * Returns the caregiver ID.
	 * 
	 * @return The caregiver ID.
	 */
	public String getCaregiverID(){
		return this.caregiverID;
	}
	
	/**
	 * Gets the E-mail.
	 * 
	 * @return The E-mail.
	 */
	public String getEmail(){
		return this.email;
	}	
	
	/**
	 * @return the imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}
	
	@Override
	public RestfulResource getNewInstance() {
		return new Caregiver();
	}

	public String getScreenName() {
		return this.screenName;
	}

	@Override
	public String listJsonKeyName() {
		return "caregiverList";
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
		return "caregiverList";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "caregiverID";
	}
	
	/**
	 * Sets the accepted status.
	 * 
	 * @param accepted The invitation accepted status.
	 */
	public void setAccepted(String accepted){
		this.accepted = accepted;
	}
	
	/**
	 * Sets the caregiver ID.
	 * 
	 * @param caregiverID The caregiver ID.
	 */
	public void setCaregiverID(String caregiverID){
		this.caregiverID = caregiverID;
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
	
	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return null;
	}
}

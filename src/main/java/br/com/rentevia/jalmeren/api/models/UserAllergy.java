/*
 * Models one allergy linked to a user and maps it to the server's UserAllergies endpoints. Listing
 * uses the inherited userId in the path, adding posts to UserAllergies/Add, and deleting uses
 * UserAllergies/Delete. The attributes map and key names tie remote JSON fields to local fields.
 * createUserDefined sends a hand-built body for a free-text allergy and reports the result through
 * notifyCreated.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

import com.google.gson.JsonPrimitive;

public class UserAllergy extends RestfulResource {

	private String userAllergyId;
	private String allergyId;
	private String allergyName;
	private String categoryId;
	private String categoryName;
	private String drugId;

	public void setUserAllergyId(String userAllergyId) {
		this.userAllergyId = userAllergyId;
	}

	public void setAllergyId(String allergyId) {
		this.allergyId = allergyId;
	}

	public void setAllergyName(String allergyName) {
		this.allergyName = allergyName;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public String getUserAllergyId() {
		return userAllergyId;
	}

	public String getAllergyId() {
		return allergyId;
	}

	public String getAllergyName() {
		return allergyName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDrugId() {
		return drugId;
	}

	/**
	 * Only the list, add and delete hooks return paths; the batch, update, filtered-list and
	 * single-load hooks return null.
	 */
	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String getAllUri() {
		// userId must be set first; a null userId appears in the path as the text null.
		return "UserAllergies/List/" + userId;
	}

	@Override
	public String getAllUri(String where) {
		return null;
	}

	@Override
	public String createUri() {
		return "UserAllergies/Add";
	}

	@Override
	public String updateUri() {
		return null;
	}

	/**
	 * Adds a free-text allergy: only userId and allergyName come from this object, while category
	 * "5" and allergyID "0" are fixed strings; listeners hear the result through notifyCreated.
	 */
	public boolean createUserDefined() {
		/**
		 * 
		 * Sample: POST
		 * <service>/UserAllergies/Add</service> { "allergyCategoryID":"5",
		 * "userID" : "[user ID]", "allergyName" : "Test", "allergyID" : "0" }
		 */

		String jsonEntity = "{" + "\"allergyCategoryID\":\"5\"," + "\"userID\":" + quote(getUserId()) + "," + "\"allergyName\":" + quote(getAllergyName()) + "," + "\"allergyID\":\"0\"" + "}";
		boolean success = post(createUri(), jsonEntity);
		notifyCreated(success);
		return success;
	}
	
	@Override
	public String destroyUri() {
		return "UserAllergies/Delete";
	}

	@Override
	public String loadUri() {
		return null;
	}

	/**
	 * Maps each remote key to a field name, for example allergyCategoryID to categoryId; it is
	 * built once and cached in the inherited attributesMap.
	 */
	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap != null) {
			return attributesMap;
		}
		attributesMap = new HashMap<String, String>();
		attributesMap.put("userAllergyID", "userAllergyId");
		attributesMap.put("allergyID", "allergyId");
		attributesMap.put("allergyName", "allergyName");
		attributesMap.put("userID", "userId");
		attributesMap.put("allergyCategoryID", "categoryId");
		attributesMap.put("categoryName", "categoryName");
		attributesMap.put("drugID", "drugId");
		return attributesMap;
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String listJsonKeyName() {
		// Key of the entry array in list responses.
		return "userAllergyList";
	}

	@Override
	public String primaryKeyName() {
		// Paired with remotePrimaryKeyName: userAllergyId locally, userAllergyID in server JSON.
		return "userAllergyId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "userAllergyID";
	}

	@Override
	public RestfulResource getNewInstance() {
		return new UserAllergy();
	}

	/**
	 * Same escaping as in User: any value becomes a quoted JSON string, and null becomes the
	 * quoted text null.
	 */
	private static String quote(Object value) {
		return new JsonPrimitive(String.valueOf(value)).toString();
	}
}

/*
 * Describes one health condition attached to a user, along with the calls that list, add and
 * delete such conditions on the server. Listing relies on the shared loader with the
 * userConditionList key and the attributes map. Adding and deleting build their JSON bodies by
 * hand, post them, then notify listeners with the outcome. Update, load and all batch URIs return
 * null, so only those three operations have endpoints here.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class UserCondition extends RestfulResource {
	private String conditionId;
	private String description;
	private String interactionOnly;
	private String userConditionId;

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "UserConditions/Add";
	}

	/**
	 * Adds a condition the user described, so conditionID is sent as "0" and interactionOnly as
	 * "false". The user ID is put into the JSON text as it is; the description is escaped for JSON.
	 */
	public boolean createUserDefined() {
        String params = "{\"conditionID\":\"0\",\"userID\":\""+getUserId()+"\",\"interactionOnly\":\"false\",\"description\":\""+escapeJson(getDescription())+"\"}";
        boolean result = post(createUri(), params);
        notifyCreated(result);
        return result;
    }

	/**
	 * Escapes text for a JSON string literal. A quote or backslash gets a leading backslash, and
	 * any char below 0x20 becomes a backslash, a u and four lowercase hex digits, so a newline
	 * (0x0a) ends in 000a. Null returns null, which the caller's concatenation then writes as the
	 * text null inside the quotes.
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "UserConditions/Delete";
	}

	/**
	 * Deletes the row named by userConditionId for this user, so that ID must have been loaded or
	 * set first; listeners get the post result whether it succeeded or not.
	 */
	public boolean destroyUserDefined() {
		String params = "{\"userID\":\"" + getUserId() + "\",\"userConditionID\":\"" + getUserConditionId() + "\"}";
		boolean result = post(destroyUri(), params);
		notifyDestroyed(result);
		return result;
	}

	@Override
	public String getAllUri() {
		// userId is the inherited field, so it must be set before listing; a null userId gives a
		// path ending in the text null.
		return "UserConditions/List/" + userId;
	}

	@Override
	public String getAllUri(String parentId) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once and cached on first call: keys are the server's JSON spellings ending in ID,
		// values the matching property names here, e.g. userConditionID maps to userConditionId.
		if (this.attributesMap==null) {
			this.attributesMap = new HashMap<String, String>();
			this.attributesMap.put("userID","userId");
			this.attributesMap.put("userConditionID","userConditionId");
			this.attributesMap.put("conditionID","conditionId");
			this.attributesMap.put("description","description");
			this.attributesMap.put("interactionOnly","interactionOnly");
		}
		return this.attributesMap;
	}

	public String getConditionId() {
		return conditionId;
	}

	public String getDescription() {
		return description;
	}

	public String getInteractionOnly() {
		return interactionOnly;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new UserCondition();
	}

	public String getUserConditionId() {
		return userConditionId;
	}

	@Override
	public String listJsonKeyName() {
		return "userConditionList";
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	/**
	 * The local and remote spellings of the key differ only in the case of the trailing Id,
	 * matching the pair in the attributes map.
	 */
	@Override
	public String primaryKeyName() {
		return "userConditionId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "userConditionID";
	}

	public void setConditionId(String conditionId) {
		this.conditionId = conditionId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInteractionOnly(String interactionOnly) {
		this.interactionOnly = interactionOnly;
	}

	public void setUserConditionId(String userConditionId) {
		this.userConditionId = userConditionId;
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

/*
 * A configurable resource: instead of fixed URIs and keys, callers use setters to supply the list
 * key, the create, update, get and destroy paths, the primary key name and the attribute map, and
 * the overrides return those values. setJsonString parses a JSON object string and passes it to
 * the inherited setJson. The batch URIs and load paths stay null.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class GenericModel extends RestfulResource {
	private String _listJsonKeyName = "";
	private String _createUri = "";
	private String _updateUri = "";
	private String _getUri = "";
	private String _deleteUri = "";
	private String _primaryKeyName = "";
	private String _remotePrimaryKeyName = "";
	/**
	 * getAttributesMap returns this same instance, and setHashMap merges new entries into it.
	 */
	private HashMap<String, String> _attributes = new HashMap<String, String>();
	private String _jsonString = "{}";
	private String _responseJson = "{}";

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return _createUri;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return _deleteUri;
	}

	@Override
	public String getAllUri() {
		return _getUri;
	}

	@Override
	public String getAllUri(String param) {
		// Joins the two strings with no separator, so the get path must end with one if one is
		// needed: "Users/" plus "7" gives "Users/7".
		return _getUri + param;
	}

	public Object getAttribute(String key) {
		return _attributes.get(key);
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		return _attributes;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new GenericModel();
	}

	@Override
	public String listJsonKeyName() {
		return _listJsonKeyName;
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
		return _primaryKeyName;
	}

	@Override
	public String remotePrimaryKeyName() {
		return _remotePrimaryKeyName;
	}

	public void setCreateUri(String createUri) {
		_createUri = createUri;
	}

	public void setDestroyUri(String deleteUri) {
		_deleteUri = deleteUri;
	}

	public void setGetUri(String getUri) {
		_getUri = getUri;
	}

	public void setHashMap(HashMap<String, String> attrs) {
		// Merges rather than replaces: keys already present but absent from attrs are kept, and a
		// duplicate key takes its value from attrs.
		for (String key : attrs.keySet()) {
			_attributes.put(key, attrs.get(key));
		}
	}

	public void setJsonString(String jsonString) {
		// The raw string is stored before parsing. If parsing throws, the field still holds the
		// new text and setJson is never called. getAsJsonObject also throws for valid JSON that is
		// not an object, such as an array.
		_jsonString = jsonString;
		JsonParser jParser = new JsonParser();
		JsonObject json = jParser.parse(jsonString).getAsJsonObject();
		super.setJson(json);
	}

	public void setListJsonKeyName(String listJsonKeyName) {
		_listJsonKeyName = listJsonKeyName;
	}

	public void setPrimaryKeyName(String primaryKey) {
		_primaryKeyName = primaryKey;
	}

	public void setUpdateUri(String updateUri) {
		_updateUri = updateUri;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return _updateUri;
	}

}

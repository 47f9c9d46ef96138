package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Request type model read from a JSON list; it only loads, since every create, destroy and update
 * URI is empty or null and toJson always yields an empty object.
 */
public class CareCircleRequestType extends RestfulResource {
	private String requestTypeId;
	private String name;
	private String url;
	/**
	 * Constructor.
	 */
	public CareCircleRequestType(){
		requestTypeId = "";
		name = "";
		url = "";
	}
	
	/**
	 * Constructor.
	 * 
	 * @param json
	 *            The JSON used to populate the CareCircleRequestType object.
	 */
	public CareCircleRequestType(JsonElement json) {
		// Throws if the element is not a JSON object.
		loadFromJson(json.getAsJsonObject());
	}
	
	/**
	 * Constructor.
	 * 
	 * @param json
	 *            The JSON used to populate the CareCircleRequestType object.
	 */
	public CareCircleRequestType(JsonObject json) {
		loadFromJson(json);
	}
	
	/**
	 * Constructor
	 * 
	 * @param jsonString
	 *            The JSON string used to populate the CareCircleRequestType
	 *            object.
	 */
	public CareCircleRequestType(String jsonString) {
		JsonParser parser = new JsonParser();
		// The string must parse to a JSON object, otherwise the parser throws before anything is
		// loaded.
		JsonObject json = parser.parse(jsonString).getAsJsonObject();
		loadFromJson(json);
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "";
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "";
	}

	@Override
	public String getAllUri() {
		return "Requests/CannedRequests/List";
	}

	@Override
	public String getAllUri(String searchTerm) {
		// The search term is ignored, so a search returns the same list as getAllUri().
		return getAllUri();
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		HashMap<String, String> attributes = new HashMap<String, String>();

		// The remote key "id" maps onto requestTypeId, which loadFromJson turns into a call to
		// setRequestTypeId.
		attributes.put("id", "requestTypeId"); 
		attributes.put("name", "name"); 
		attributes.put("url", "url");

		return attributes;
	}
	
	@Override
	public String getDeleteJsonString() {
		return "{}";
	}

	@Override
	public String getJsonString(RestfulResource resource) {
		return "";
	}

	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public String getName(){
		return this.name;
	}
	
	@Override
	public RestfulResource getNewInstance() {
		return new CareCircleRequestType();
	}

	/**
	 * Gets the request type ID.
	 * 
	 * @return The request type ID.
	 */
	public String getRequestTypeId(){
		return this.requestTypeId;
	}
	
	/**
	 * Gets the URL.
	 * 
	 * @return The URL.
	 */
	public String getUrl(){
		return this.url;
	}
	
	@Override
	public String listJsonKeyName() {
		return "requestList";
	}
	
	@Override
	public void loadFromJson(JsonObject json) {
		
		for(Map.Entry<String, String> entry : this.getAttributesMap().entrySet()) {
			String jsonKey = entry.getKey();
			String modelKey = entry.getValue();
			// Builds the setter name from the model key, so "requestTypeId" becomes
			// "setRequestTypeId"; renaming a setter breaks loading for that field without a
			// compile error.
			String methodName = "set" + modelKey.substring(0, 1).toUpperCase() + modelKey.substring(1);

			try {
				Method method = this.getClass().getMethod(methodName, String.class);
			
				// Keys missing from the JSON are skipped, so their fields keep their current
				// values.
				if(json.get(jsonKey) != null) {
					// toString keeps the JSON quotes, which are stripped here; this also strips
					// quotes inside the value.
					String value = json.get(jsonKey).toString().replace("\"", "");
					// A value that is exactly the word null, such as a JSON null, is stored as an
					// empty string.
					method.invoke(this, value.equals("null")?(Object)"":(Object)value);
				}
				
			} catch(Exception e) {
				// A failed lookup or call only prints the trace, and the loop goes on with the
				// next attribute.
				e.printStackTrace();
			}
		}		
		
	}

	@Override
	public String loadJsonKeyName() {
		return "requestList";
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return "requestTypeId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "id";
	}
	
	/**
	 * Sets the name.
	 * 
	 * @param name The name.
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Sets the request type ID.
	 * 
	 * @param requestTypeId The request type ID.
	 */
	public void setRequestTypeId(String requestTypeId){
		this.requestTypeId = requestTypeId;
	}
	
	/**
	 * Sets the URL.
	 * 
	 * @param url The URL.
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * Returns the JSON representation of this request type.
	 * 
	 * @return An empty JSON object.
	 */
	public String toJson() {
		return "{}";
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

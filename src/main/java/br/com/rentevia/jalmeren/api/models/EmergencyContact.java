/*
 * Stores one emergency contact and, through the base class, lists, adds, updates and deletes the
 * user's contacts as a whole list. The batch URIs carry the batch list; the single-item URIs are
 * null. Only the seven contact and address properties in the attributes map are read from or
 * written to JSON, so latitude and longitude never travel with a contact. requestAssistance is a
 * separate post that carries the coordinates the caller passes.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.EmergencyContactListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonPrimitive;

import java.util.HashMap;

/**
 * An emergency contact of the user. The contacts travel as one list: the batch calls send the
 * user's whole list, which replaces the stored one, and requestAssistance sends the user's position.
 */
public class EmergencyContact extends RestfulResource {
	private String name;
	private String phone;
	private String email;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String latitude;
	private String longitude;

	@Override
	public String createBatchUri() {
		return "Emergency/Contacts/AddList";
	}

	@Override
	public String createUri() {
		return null;
	}

	@Override
	public String destroyBatchUri() {
		return "Emergency/Contacts/DeleteList";
	}

	@Override
	public String destroyUri() {
		return null;
	}

	@Override
	public String getAllUri() {
		// The user id must be set with setUser or setUserId before this call; an unset id is
		// appended as the text "null".
		return "Emergency/Contacts/List/" + getUserId();
	}

	@Override
	public String getAllUri(String filter) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once per instance and then reused. Keys are the remote JSON names; values are the
		// property names whose setX and getX the base class calls by reflection.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("name", "name");
			attributesMap.put("phone", "phone");
			attributesMap.put("email", "email");
			attributesMap.put("street", "street");
			attributesMap.put("city", "city");
			attributesMap.put("state", "state");
			attributesMap.put("zip", "zip");
		}
		return attributesMap;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new EmergencyContact();
	}

	@Override
	public String listJsonKeyName() {
		return "emergencyContactList";
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return null;
	}

	@Override
	public String remotePrimaryKeyName() {
		return null;
	}

	@Override
	public String updateBatchUri() {
		return "Emergency/Contacts/UpdateList";
	}

	@Override
	public String updateUri() {
		return null;
	}

	/**
	 * Asks the server to alert the user's contacts, with the user's last known position.
	 */
	public boolean requestAssistance(String latitude, String longitude) {
		// JsonPrimitive renders each value as a quoted, escaped JSON string. A user id of 7 with
		// coordinates -23.5 and -46.6 gives {"userID":"7","latitude":"-23.5","longitude":"-46.6"}.
		// String.valueOf turns a null argument into the text "null".
		String body = "{\"userID\":" + new JsonPrimitive(String.valueOf(getUserId())) + ",\"latitude\":"
				+ new JsonPrimitive(String.valueOf(latitude)) + ",\"longitude\":" + new JsonPrimitive(String.valueOf(longitude)) + "}";
		boolean success = post("Emergency/RequestAssistance", body);
		// On success every registered listener is cast to EmergencyContactListener, so only
		// listeners of that type may be registered when calling this. On failure the plain error
		// callback is used, and getRemoteError holds the reason.
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) {
				((EmergencyContactListener) listener).assistanceRequestSent(this);
			} else {
				listener.error(this);
			}
		}
		return success;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}

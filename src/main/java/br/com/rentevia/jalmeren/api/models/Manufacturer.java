/*
 * Represents a device manufacturer from the user's device list, together with the devices it
 * holds. loadFromJson fills the string fields through reflective setters. It turns the devices
 * JSON array into Device objects and appends them to the list created in the constructor. The list
 * URI is built from the user id, and the batch, create, destroy, load and update URI hooks all
 * return null.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Manufacturer extends RestfulResource {
	
	/**
	 * These string fields start as empty strings, so a key missing from the JSON leaves them empty
	 * rather than null.
	 */
	private String manufacturerId = "";
	private String name = "";
	private String imageUrl = "";
	private String ec = "";
	private String url = "";
	private ArrayList<RestfulResource> devices;
	
	public Manufacturer() {
		// The devices list must exist before loadFromJson runs, because parsed devices are
		// appended to it.
		this.setDevices(new ArrayList<RestfulResource>());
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
		return "Devices/UserDeviceList/" + getUserId();
	}

	@Override
	public String getAllUri(String params) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// The map is cached after the first call. Its devices entry is routed to the array branch
		// of loadFromJson rather than to a String setter.
		if(attributesMap == null) {		
			attributesMap = new HashMap<String, String>();
			attributesMap.put("manufacturerID", "manufacturerId");
			attributesMap.put("name", "name");
			attributesMap.put("userID", "userId");
			attributesMap.put("imageUrl", "imageUrl");
			attributesMap.put("ec", "ec");
			attributesMap.put("url", "url");
			attributesMap.put("devices", "devices");
		}
		
		return attributesMap;
	}

	public ArrayList<RestfulResource> getDevices() {
		return devices;
	}

	public String getEc() {
		return ec;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getManufacturerId() {
		return manufacturerId;
	}

	public String getName() {
		return name;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new Manufacturer();
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String listJsonKeyName() {
		return "manufacturerList";
	}
	
	@Override
	public void loadFromJson(JsonObject object) {
			// "devices" is parsed into Device objects; other keys go to their setters via reflection
			for(Map.Entry<String,String> entry : getAttributesMap().entrySet()) {
				String jsonKeyName = entry.getKey();
				String attributeName = entry.getValue();
				
				String method = "set" + attributeName.substring(0, 1).toUpperCase() + attributeName.substring(1);
				try {
					// The match is made case-insensitively on the derived setter name.
					if(method.equalsIgnoreCase("setDevices")) {
						// If the devices key is absent, get returns null, and the resulting
						// exception is caught and printed below, so the other attributes still
						// load.
						JsonArray devices = object.get("devices").getAsJsonArray();
						if(devices.size() > 0) {
							for(int i=0;i<devices.size(); i++){
								Device device = new Device();
								device.loadFromJson(devices.get(i).getAsJsonObject());
								this.devices.add(device);
							}
						}
						
					}else{
						// All other keys go through a public one-String setter. As in the devices
						// branch, a failure is printed and the loop continues with the next entry.
						Method setAttr = getClass().getMethod(method, new Class[] { String.class });
						if(object.get(jsonKeyName) != null){
							// Quotes are stripped from the JSON text, so "abc" becomes abc, and
							// any value containing null becomes an empty string.
							String content = object.get(jsonKeyName).toString().replace("\"", "");
							content = content.contains("null") ? "" : content;
							setAttr.invoke(this, new Object[] { content });
						}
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
		return "manufacturerId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "manufacturerID";
	}

	public void setDevices(ArrayList<RestfulResource> devices) {
		this.devices = devices;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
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

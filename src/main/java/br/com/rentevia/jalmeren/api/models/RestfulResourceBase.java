/*
 * A RestfulResource with an item id and an item name and no endpoints: every URI method, and
 * loadJsonKeyName, returns null. Its attribute map is built lazily in the inherited attributesMap
 * field, it reports allergyList as its list key and hands out Allergy objects as new instances.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class RestfulResourceBase extends RestfulResource {

	private String itemId;
	private String itemName;

	public RestfulResourceBase() {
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
		return null;
	}

	@Override
	public String getAllUri(String param) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built on first call and reused afterwards; here JSON keys and field names are identical.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("itemId", "itemId");
			attributesMap.put("itemName", "itemName");
		}
		return attributesMap;
	}

	public String getItemIdd() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new Allergy();
	}

	@Override
	public String listJsonKeyName() {
		return "allergyList";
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
		return "itemId";
	}

	/**
	 * The remote key is the item name, while the local key is the item id.
	 */
	@Override
	public String remotePrimaryKeyName() {
		return "itemName";
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

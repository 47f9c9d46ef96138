/*
 * Pages through insurance providers. getAllUri builds the path from the page and itemsCount
 * strings, optionally followed by a search argument, and increasePageNumber moves to the next
 * page. Results come from the "insuranceProviderNameList" array, whose name and providerID keys
 * fill the matching fields.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class InsuranceProvider extends RestfulResource {

	private String name;
	private String providerId;
	private String searchTerm;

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
		// With the defaults this gives "HealthInsurance/Providers/0/25". The overload appends "/"
		// and the argument, giving for example "HealthInsurance/Providers/0/25/abc".
		return "HealthInsurance/Providers/" + this.getPage() + "/" + this.getItemsCount();
	}

	@Override
	public String getAllUri(String param) {
		return "HealthInsurance/Providers/" + this.getPage() + "/" + this.getItemsCount() + "/" + param;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("name", "name");
			attributesMap.put("providerID", "providerId");
		}

		return attributesMap;
	}

	public String getItemsCount() {
		return itemsCount;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new InsuranceProvider();
	}

	public String getPage() {
		return page;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void increasePageNumber() {
		try {
			// Parses page as an int and adds one, so "0" becomes "1". A non-numeric or null page
			// throws inside the try, so the stack trace is printed and page keeps its old value.
			this.page = (Integer.parseInt(this.page) + 1) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String listJsonKeyName() {
		return "insuranceProviderNameList";
	}

	@Override
	public String loadJsonKeyName() {
		return "";
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return "";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "";
	}

	public void setItemsCount(String itemsCount) {
		this.itemsCount = itemsCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPage(int pageNumber) {
		this.page = "" + pageNumber;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return "";
	}

	/* Search properties */
	private String itemsCount = "25";
	/**
	 * Although declared last, these initializers run at construction before any setter: the first
	 * page is "0" and each page holds "25" items, both kept as strings.
	 */
	private String page = "0";
}

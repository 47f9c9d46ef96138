/*
 * Lists the insurance plans of one provider. getAllUri builds "HealthInsurance/Plans/" plus
 * providerId plus "/1/500". The "insurancePlanNameList" response array maps name and planID onto
 * the two matching fields, and the write paths are empty strings.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

public class InsurancePlan extends RestfulResource {
	private String name;
	private String planId;
	private String providerId;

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
		// The trailing 1 and 500 are fixed. providerId "12" gives
		// "HealthInsurance/Plans/12/1/500", and an unset providerId puts "null" in the path.
		return "HealthInsurance/Plans/" + this.getProviderId() + "/1/500";
	}

	@Override
	public String getAllUri(String param) {
		// There is no search variant; the argument is ignored.
		return "";
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("name", "name");
			// This is the only entry whose two strings differ: "planID" pairs with the field
			// planId, differing in case.
			attributesMap.put("planID", "planId");
		}

		return attributesMap;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new InsurancePlan();
	}

	public String getPlanId() {
		return planId;
	}

	public String getProviderId() {
		return providerId;
	}

	@Override
	public String listJsonKeyName() {
		return "insurancePlanNameList";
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

	public void setName(String name) {
		this.name = name;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return "";
	}

}

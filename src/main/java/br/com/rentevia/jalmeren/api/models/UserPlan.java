/*
 * Models one health insurance plan of a user, with endpoints to list, add, edit and delete plans
 * on the server. The attributes map ties server JSON keys to the properties here, and some setters
 * adjust incoming text: quotes stripped from the image URL, empty plan names skipped, and primary
 * parsed from the text true. destroy posts the user and plan IDs and, on success, clears
 * userPlanId through its setter, found by reflection. getSubtitle turns the primary flag and the
 * expiration milliseconds into a short display line.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class UserPlan extends RestfulResource {
	private String coverageType;
	private String extraData;
	private String groupNumber;
	private String imageUrl;
	private String personCode;
	private String planCode;
	private String planExpiration;
	private String planId;
	private String planName;
	private boolean primary;
	private String subscriberDOB;
	private String subscriberId;
	private String subscriberName;
	private String userPlanId;

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "HealthInsurance/Plans/AddUserPlan";
	}

	@Override
	public boolean destroy() {
		JsonObject json = new JsonObject();
		json.addProperty("userID", getUserId());
		json.addProperty("userPlanID",getUserPlanId());
		boolean result = post(destroyUri(), json.toString());
		if (result) {
			// Clear the primary key through its setter once the server has deleted the plan
			Method setter;
			// primaryKeyName userPlanId becomes setUserPlanId by upper-casing its first letter, so
			// the key name and the setter name must stay in step or the lookup fails and only
			// prints a stack trace.
			String strSetter = "set" + primaryKeyName().substring(0,1).toUpperCase() + primaryKeyName().substring(1);
			try {
				setter = getClass().getMethod(strSetter, String.class);
				// The null is wrapped in an array so invoke passes one null argument; a bare null
				// would be read as an empty argument list and fail against a setter that takes one
				// parameter.
				setter.invoke(this, new Object[] { null });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		notifyDestroyed(result);
		return result;
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "HealthInsurance/Plans/DeleteUserPlan";
	}

	@Override
	public String getAllUri() {
		return "HealthInsurance/UserPlans/" + userId;
	}

	@Override
	public String getAllUri(String parentId) {
		return "";
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Both plan and planName feed planName; when set through setPlanName, an empty value under
		// one key does not blank a name already set from the other. Keys use the server's ID and
		// URL spellings, e.g. imageURL to imageUrl.
		if (this.attributesMap==null) {
			this.attributesMap = new HashMap<String, String>();
			this.attributesMap.put("userPlanID", "userPlanId");
			this.attributesMap.put("coverageType", "coverageType");
			this.attributesMap.put("subscriberID", "subscriberId");
			this.attributesMap.put("primary", "primary");
			this.attributesMap.put("extraData", "extraData");
			this.attributesMap.put("plan", "planName");
			this.attributesMap.put("planName", "planName");
			this.attributesMap.put("planCode", "planCode");
			this.attributesMap.put("planID", "planId");
			this.attributesMap.put("personCode", "personCode");
			this.attributesMap.put("planExpiration", "planExpiration");
			this.attributesMap.put("imageURL", "imageUrl");
			this.attributesMap.put("userID", "userId");
			this.attributesMap.put("subscriberName", "subscriberName");
			this.attributesMap.put("groupNumber", "groupNumber");
			this.attributesMap.put("subscriberDOB", "subscriberDOB");
		}
		return this.attributesMap;
	}

	public String getCoverageType() {
		return coverageType;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new UserPlan();
	}

	public String getPersonCode() {
		return personCode;
	}

	public String getPlanCode() {
		return planCode;
	}

	public String getPlanExpiration() {
		return planExpiration;
	}

	public String getPlanId() {
		return planId;
	}

	public String getPlanName() {
		return planName;
	}

	/**
	 * Returns the flag as the text true or false, the form setPrimary(String) reads back as the
	 * same value.
	 */
	public String getPrimary() {
		return primary+"";
	}

	public String getSubscriberDOB() {
		return subscriberDOB;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public String getSubscriberName() {
		return subscriberName;
	}

	public String getSubtitle() {
		// Gives, e.g., Primary, Expires: followed by the date; a primary plan with an empty or
		// non-positive expiration gives just Primary with its trailing comma and space, and a
		// non-primary plan without one gives an empty string.
		String ret = "";
		if (this.isPrimary()) {
			ret += "Primary, ";
		}
		// planExpiration must be non-null and, when non-empty, a whole number of milliseconds;
		// otherwise isEmpty or the Long parse throws.
		if (!this.getPlanExpiration().isEmpty()) {
			long expiration = new Long(this.getPlanExpiration());
			if (expiration >0) {
				Calendar expDate = Calendar.getInstance();
				expDate.setTimeInMillis(expiration);
				// One calendar day is added before formatting in the default locale and time zone,
				// so the shown date is the day after the stored instant.
				expDate.add(Calendar.DATE, 1);
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
				ret += "Expires: " + sdf.format(expDate.getTime()).toString();
			}
		}
		return ret;
	}

	public String getUserPlanId() {
		return userPlanId;
	}

	public boolean isPrimary() {
		return primary;
	}

	@Override
	public String listJsonKeyName() {
		return "userInsurance";
	}

	@Override
	public String loadJsonKeyName() {
		return "userInsurance";
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return "userPlanId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "userPlanID";
	}

	public void setCoverageType(String coverageType) {
		this.coverageType = coverageType;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	public void setImageUrl(String imageUrl) {
		// Removes every double quote, then trims, so a value arriving with its JSON quotes, such
		// as "abc.png", is stored as abc.png; null throws.
		this.imageUrl = imageUrl.replace("\"","").trim();
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public void setPlanExpiration(String planExpiration) {
		this.planExpiration = planExpiration;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setPlanName(String planName) {
		// An empty name is skipped so an earlier non-empty name stays; null throws from isEmpty.
		if (!planName.isEmpty()) {
			this.planName = planName;
		}
	}

	public void setPrimary(String isPrimary) {
		// Only the exact lowercase text true gives true; TRUE, 1 or anything else gives false, and
		// null throws.
		this.primary = isPrimary.equals("true");
	}

	public void setPrimary(boolean isPrimary) {
		this.primary = isPrimary;
	}

	public void setSubscriberDOB(String subscriberDOB) {
		this.subscriberDOB = subscriberDOB;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}

	public void setUserPlanId(String userPlanId) {
		this.userPlanId = userPlanId;
	}

	/**
	 * Batch update returns null; single-plan edits go to the edit URI below.
	 */
	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return "HealthInsurance/Plans/EditUserPlan";
	}
}

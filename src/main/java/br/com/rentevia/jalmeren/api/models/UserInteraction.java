/*
 * Fetches drug, allergy and condition interaction results for a user and turns each server record
 * into a UserInteraction holding the texts the server returns. One instance acts as the query:
 * setInteractionType, drugId, conditionId and the inherited userId pick the list path that
 * getAllUri builds, and setListJsonKeyName picks which JSON array the shared list loader reads.
 * checkForInteractions instead posts a caller-built body to the search endpoint and gathers all
 * three arrays from the response into one list through the overridden loadFromJsonList. Create,
 * update, destroy and load URIs all return null.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInteraction extends RestfulResource {
	/**
	 * The search endpoint is used by checkForInteractions; the four int constants select the list
	 * path and the JSON key, and 3 (all kinds) has a path but no key of its own.
	 */
	public static final String INTERACTION_CHECKER = "UserInteractions/InteractionSearch";
	public static final int DRUG_INTERACTIONS = 0;
	public static final int ALLERGY_INTERACTIONS = 1;
	public static final int CONDITION_INTERACTIONS = 2;
	public static final int ALL_INTERACTIONS = 3;
	private String allergy;
	private String allergyId;
	private String allergyName;
	private String condition;
	private String conditionId;
	private String conditionsId;
	private String consumerText;
	private String drug;
	private String drug1;
	private String drug2;
	private String drugId;
	private String interactionDescription;
	private int interactionType;
	private String jsonString;
	private String listJsonKeyName;
	private String severityDescription;
	private String userInteractionId;

	/**
	 * Resets batch to an empty list first, so a failed post returns an empty list rather than the
	 * previous result, and listeners get notifyBatchLoaded with the outcome either way. params is
	 * posted as given, so the caller supplies the whole JSON body.
	 */
	public ArrayList<RestfulResource> checkForInteractions(String params) {
		batch = new ArrayList<>();
		boolean result = post(INTERACTION_CHECKER, params);
		if (result) {
			batch = loadFromJsonList();
		}
		notifyBatchLoaded(result);
		return batch;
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
		StringBuilder sb;
		// Drug and allergy paths share the tail appended after the switch, userId then drugId:
		// type 0 with user u1 and drug d9 gives UserInteractions/Drugs/u1/d9. The condition path
		// ends in conditionId and the all-kinds path in userId alone, and both return early.
		switch (interactionType) {
			case ALLERGY_INTERACTIONS:
				sb = new StringBuilder("UserInteractions/DrugAllergy/");
				break;
			case CONDITION_INTERACTIONS:
				sb = new StringBuilder("UserInteractions/Condition/").append(userId).append("/").append(getConditionId());
				return sb.toString();
			case ALL_INTERACTIONS:
				sb = new StringBuilder("UserInteractions/").append(userId);
				return sb.toString();
			case DRUG_INTERACTIONS:
				sb = new StringBuilder("UserInteractions/Drugs/");
				break;
			default:
				// Any other type gives an empty path; setInteractionType stores only 0 to 3, and
				// the field starts at 0, the drug type.
				return "";
		}
		sb.append(userId).append("/").append(getDrugId());
		return sb.toString();
	}

	@Override
	public String getAllUri(String parentId) {
		return null;
	}

	public String getAllergy() {
		return allergy;
	}

	public String getAllergyId() {
		return allergyId;
	}

	public String getAllergyName() {
		return allergyName;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (this.attributesMap==null) {
			this.attributesMap = new HashMap<String, String>();
			this.attributesMap.put("drug","drug");
			this.attributesMap.put("consumerText","consumerText");
			this.attributesMap.put("severityDescription","severityDescription");
			this.attributesMap.put("interactionDescription","interactionDescription");
			this.attributesMap.put("allergy","allergy");
			this.attributesMap.put("condition","condition");
			this.attributesMap.put("drug1","drug1");
			this.attributesMap.put("drug2","drug2");
		}
		return this.attributesMap;
	}

	public String getCheckInteractionJsonString() {
		return this.jsonString;
	}

	public String getCondition() {
		return condition;
	}

	public String getConditionId() {
		return conditionId;
	}

	public String getConditionsId() {
		return conditionsId;
	}

	public String getConsumerText() {
		return consumerText;
	}

	public String getDrug() {
		return drug;
	}

	public String getDrug1() {
		return drug1;
	}

	public String getDrug2() {
		return drug2;
	}

	public String getDrugId() {
		return drugId;
	}

	public String getInteractionDescription() {
		return interactionDescription;
	}

	public int getInteractionType() {
		return this.interactionType;
	}

	public String getListJsonKeyName() {
		return listJsonKeyName;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new UserInteraction();
	}

	public String getSeverityDescription() {
		return severityDescription;
	}

	public String getUserInteractionId() {
		return userInteractionId;
	}

	@Override
	public String listJsonKeyName() {
		// Returns whatever setListJsonKeyName last stored, which is null until that is called with
		// type 0, 1 or 2.
		return getListJsonKeyName();
	}

	@Override
	public ArrayList<RestfulResource> loadFromJsonList() {
		// Reads three arrays in a fixed order, drug, then allergy, then condition, and appends
		// each element as a new UserInteraction, so the result groups items by kind in that order.
		// A null json gives an empty list.
		if (this.json == null) {
			return new ArrayList<RestfulResource>();
		} else {
			ArrayList<RestfulResource> ret = new ArrayList<RestfulResource>();
			JsonArray arrayData;
			// The first call only probes the key: Gson throws when the value exists but is not an
			// array, and that case returns an empty list, while a missing key yields null and is
			// handled just below.
			try {
				this.json.getAsJsonArray("userDrugInteractionsList");
			}
			catch (Exception e) {
				return new ArrayList<RestfulResource>();
			}
			arrayData = this.json.getAsJsonArray("userDrugInteractionsList");
			if (arrayData == null) {
				return new ArrayList<RestfulResource>();
			}
			for (int i=0; i<arrayData.size(); i++) {
				RestfulResource item = getNewInstance();
				// Each element must be a JSON object; getAsJsonObject throws otherwise, and that
				// exception is not caught here.
				item.loadFromJson(arrayData.get(i).getAsJsonObject());
				ret.add(item);
			}

			// A missing or non-array key at any of the three steps returns an empty list and drops
			// items gathered from earlier arrays, so the response needs all three keys for any
			// items to come back.
			try {
				this.json.getAsJsonArray("userAllergyInteractionList");
			}
			catch (Exception e) {
				return new ArrayList<RestfulResource>();
			}
			arrayData = this.json.getAsJsonArray("userAllergyInteractionList");
			if (arrayData == null) {
				return new ArrayList<RestfulResource>();
			}
			for (int i=0; i<arrayData.size(); i++) {
				RestfulResource item = getNewInstance();
				item.loadFromJson(arrayData.get(i).getAsJsonObject());
				ret.add(item);
			}

			try{
				this.json.getAsJsonArray("userConditionInteractionList");
			}
			catch (Exception e) {
				return new ArrayList<RestfulResource>();
			}
			arrayData = this.json.getAsJsonArray("userConditionInteractionList");
			if(arrayData == null) {
				return new ArrayList<RestfulResource>();
			}
			for (int i=0; i<arrayData.size(); i++) {
				RestfulResource item = getNewInstance();
				item.loadFromJson(arrayData.get(i).getAsJsonObject());
				ret.add(item);
			}

			return ret;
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
		return "userInteractionId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "userInteractionID";
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}

	public void setAllergyId(String allergyId) {
		this.allergyId = allergyId;
	}

	public void setAllergyName(String allergyName) {
		this.allergyName = allergyName;
	}

	/**
	 * Stores a request body for callers to read back through getCheckInteractionJsonString;
	 * checkForInteractions takes its body as a parameter instead.
	 */
	public void setCheckInteractionJsonString(String params) {
		this.jsonString = params;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setConditionId(String conditionId) {
		this.conditionId = conditionId;
	}

	public void setConditionsId(String conditionsId) {
		this.conditionsId = conditionsId;
	}

	public void setConsumerText(String consumerText) {
		this.consumerText = consumerText;
	}

	public void setDrug(String drug) {
		this.drug = drug;
	}

	public void setDrug1(String drug1) {
		this.drug1 = drug1;
	}

	public void setDrug2(String drug2) {
		this.drug2 = drug2;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public void setInteractionDescription(String interactionDescription) {
		this.interactionDescription = interactionDescription;
	}

	public void setInteractionType(int interactionType) {
		// Values outside 0 to 3 are ignored and leave the current type in place, e.g.
		// setInteractionType(7) after type 2 keeps 2.
		switch (interactionType) {
			case DRUG_INTERACTIONS:
				this.interactionType = DRUG_INTERACTIONS;
				break;
			case ALLERGY_INTERACTIONS:
				this.interactionType = ALLERGY_INTERACTIONS;
				break;
			case CONDITION_INTERACTIONS:
				this.interactionType = CONDITION_INTERACTIONS;
				break;
			case ALL_INTERACTIONS:
				this.interactionType = ALL_INTERACTIONS;
				break;
			default:
				break;
		}
	}

	public void setListJsonKeyName(int interactionType) {
		// Takes a type, not a name; ALL_INTERACTIONS and any unknown value leave the previous key,
		// or null, unchanged.
		switch(interactionType) {
			case DRUG_INTERACTIONS:
				listJsonKeyName = "userDrugInteractionsList";
				break;
			case ALLERGY_INTERACTIONS:
				listJsonKeyName = "userAllergyInteractionList";
				break;
			case CONDITION_INTERACTIONS:
				listJsonKeyName = "userConditionInteractionList";
				break;
			default:
				break;
		}
	}

	public void setSeverityDescription(String severityDescription) {
		this.severityDescription = severityDescription;
	}

	public void setUserInteractionId(String userInteractionId) {
		this.userInteractionId = userInteractionId;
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

/*
 * Fetches the food interactions for one drug and holds each one as a flat record of text fields. A
 * caller sets drugId, then all() issues a GET on "Search/Interaction/DrugFood/" plus that id. The
 * "drugFoodInteractionList" array of the response becomes a batch of FoodInteraction objects, and
 * the inherited notifyBatchLoaded reports success or failure. An empty result counts as a failure
 * and sets an error message. The create, update, destroy and load paths are all null, so the class
 * supplies no path for writes or single-record loads. getAttributesMap lists the JSON keys it
 * reads, each mapped to a field of the same name.
 */
package br.com.rentevia.jalmeren.api.models;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodInteraction extends RestfulResource {
	/**
	 * Every attribute is kept as a String, including ones whose names suggest numbers, flags or
	 * dates, such as halfLifeHours, isActive and obsoleteDate; nothing in this class converts
	 * them.
	 */
	private String allergySeverity;
	private String applicationDrugValue;
	private String conceptType;
	private String consumerText;
	private String drug;
	private String drugFoodInteractionID;
	/**
	 * drugId is the search input rather than a response value: getAllUri appends it to the path,
	 * and it has no entry in getAttributesMap.
	 */
	private String drugId;
	private String genDrugID;
	private String genProductID;
	private String genericName;
	private String halfLifeHours;
	private String halfLifeIsEmpirical;
	private String interactionDescription;
	private String isActive;
	private String isIngredient;
	private String isProduct;
	private String isProspective;
	private String localDataSetID;
	private String localLastRevised;
	private String localSeverityDescription;
	private String localSeverityID;
	private String localSupportURL;
	private String localValue;
	private String manufacturerGenericName;
	private String matchedName;
	private String obsoleteDate;
	private String orderingInformation;
	private String pregnancyRiskFactor;
	private String reaction;
	private String rxOTCStatusCode;

	private String severityDescription;
	private String severityID;
	/**
	 * synonymID and synonymId are two separate fields that differ only in case. Each has its own
	 * entry in getAttributesMap and its own getter and setter, so a value stored in one never
	 * shows up in the other.
	 */
	private String synonymID;
	private String synonymId;
	private String synonymTypeID;

	@Override
	public ArrayList<RestfulResource> all() {
		// The batch is reset first, so a failed request returns an empty list instead of the
		// results of an earlier call.
		batch = new ArrayList<RestfulResource>();

		// get is inherited, and its boolean result decides whether the response is parsed at all.
		// The path needs drugId: drugId "42" gives "Search/Interaction/DrugFood/42".
		boolean loaded = this.get(this.getAllUri());

		if (loaded) {
			this.batch = loadFromJsonList();
		}

		// Both paths reach this check. A failed request leaves the list empty from the reset
		// above, and a successful one may still yield no items. Either way the error text is set
		// and loaded is forced to false, so listeners see a failure rather than an empty success.
		if (this.batch.isEmpty()) {
			this.remoteError = "No Food Interaction data is available.";
			loaded = false;
		}

		// Listeners are notified with the final loaded flag before the batch is returned.
		this.notifyBatchLoaded(loaded);

		return this.batch;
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
		// If drugId was never set, string concatenation yields "Search/Interaction/DrugFood/null".
		return "Search/Interaction/DrugFood/" + this.getDrugId();
	}

	@Override
	public String getAllUri(String param) {
		return "Search/Interaction/DrugFood/" + param;
	}

	/**
	 * Plain accessors follow; each returns null until its field is assigned.
	 */
	public String getAllergySeverity() {
		return this.allergySeverity;
	}

	public String getApplicationDrugValue() {
		return this.applicationDrugValue;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (this.attributesMap == null) {
			this.attributesMap = new HashMap<String, String>();
			this.attributesMap.put("drugFoodInteractionList", "drugFoodInteractionList");
			this.attributesMap.put("localValue", "localValue");
			this.attributesMap.put("consumerText", "consumerText");
			this.attributesMap.put("severityID", "severityID");
			this.attributesMap.put("drugFoodInteractionID", "drugFoodInteractionID");
			this.attributesMap.put("localSeverityDescription", "localSeverityDescription");
			this.attributesMap.put("severityDescription", "severityDescription");
			this.attributesMap.put("interactionDescription", "interactionDescription");
			this.attributesMap.put("localDataSetID", "localDataSetID");
			this.attributesMap.put("localLastRevised", "localLastRevised");
			this.attributesMap.put("localSeverityID", "localSeverityID");
			this.attributesMap.put("localSupportURL", "localSupportURL");

			this.attributesMap.put("drug", "drug");
			this.attributesMap.put("halfLifeHours", "halfLifeHours");
			this.attributesMap.put("isIngredient", "isIngredient");
			this.attributesMap.put("rxOTCStatusCode", "rxOTCStatusCode");
			this.attributesMap.put("obsoleteDate", "obsoleteDate");
			this.attributesMap.put("isActive", "isActive");
			this.attributesMap.put("isProduct", "isProduct");
			this.attributesMap.put("halfLifeIsEmpirical", "halfLifeIsEmpirical");
			this.attributesMap.put("pregnancyRiskFactor", "pregnancyRiskFactor");
			this.attributesMap.put("manufacturerGenericName", "manufacturerGenericName");
			this.attributesMap.put("synonymID", "synonymID");
			this.attributesMap.put("matchedName", "matchedName");
			this.attributesMap.put("genDrugID", "genDrugID");
			this.attributesMap.put("genProductID", "genProductID");
			this.attributesMap.put("isProspective", "isProspective");
			this.attributesMap.put("synonymTypeID", "synonymTypeID");
			this.attributesMap.put("genericName", "genericName");
			this.attributesMap.put("synonymId", "synonymId");
			this.attributesMap.put("applicationDrugValue", "applicationDrugValue");
			this.attributesMap.put("orderingInformation", "orderingInformation");
			this.attributesMap.put("conceptType", "conceptType");
			this.attributesMap.put("allergySeverity", "allergySeverity");
			this.attributesMap.put("reaction", "reaction");
		}

		return this.attributesMap;
	}

	public String getConceptType() {
		return this.conceptType;
	}

	public String getConsumerText() {
		return this.consumerText;
	}

	public String getDrug() {
		return this.drug;
	}

	public String getDrugFoodInteractionID() {
		return this.drugFoodInteractionID;
	}

	/**
	 * Returns the id that getAllUri appends; it is null until setDrugId is called.
	 */
	public String getDrugId() {
		return this.drugId;
	}

	public String getGenDrugID() {
		return this.genDrugID;
	}

	public String getGenProductID() {
		return this.genProductID;
	}

	public String getGenericName() {
		return this.genericName;
	}

	public String getHalfLifeHours() {
		return this.halfLifeHours;
	}

	public String getHalfLifeIsEmpirical() {
		return this.halfLifeIsEmpirical;
	}

	public String getInteractionDescription() {
		return this.interactionDescription;
	}

	public String getIsActive() {
		return this.isActive;
	}

	public String getIsIngredient() {
		return this.isIngredient;
	}

	public String getIsProduct() {
		return this.isProduct;
	}

	public String getIsProspective() {
		return this.isProspective;
	}

	public String getLocalDataSetID() {
		return this.localDataSetID;
	}

	public String getLocalLastRevised() {
		return this.localLastRevised;
	}

	public String getLocalSeverityDescription() {
		return this.localSeverityDescription;
	}

	public String getLocalSeverityID() {
		return this.localSeverityID;
	}

	public String getLocalSupportURL() {
		return this.localSupportURL;
	}

	public String getLocalValue() {
		return this.localValue;
	}

	public String getManufacturerGenericName() {
		return this.manufacturerGenericName;
	}

	public String getMatchedName() {
		return this.matchedName;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new FoodInteraction();
	}

	public String getObsoleteDate() {
		return this.obsoleteDate;
	}

	public String getOrderingInformation() {
		return this.orderingInformation;
	}

	public String getPregnancyRiskFactor() {
		return this.pregnancyRiskFactor;
	}

	public String getReaction() {
		return this.reaction;
	}

	public String getRxOTCStatusCode() {
		return this.rxOTCStatusCode;
	}

	public String getSeverityDescription() {
		return this.severityDescription;
	}

	public String getSeverityID() {
		return this.severityID;
	}

	public String getSynonymID() {
		return this.synonymID;
	}

	public String getSynonymId() {
		return this.synonymId;
	}

	public String getSynonymTypeID() {
		return this.synonymTypeID;
	}

	@Override
	public String listJsonKeyName() {
		return "drugFoodInteractionList";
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
		return "";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "";
	}

	/**
	 * Plain mutators follow; each stores its argument as given, including null, with no
	 * validation.
	 */
	public void setAllergySeverity(String allergySeverity) {
		this.allergySeverity = allergySeverity;
	}

	public void setApplicationDrugValue(String applicationDrugValue) {
		this.applicationDrugValue = applicationDrugValue;
	}

	public void setConceptType(String conceptType) {
		this.conceptType = conceptType;
	}

	public void setConsumerText(String consumerText) {
		this.consumerText = consumerText;
	}

	public void setDrug(String drug) {
		this.drug = drug;
	}

	public void setDrugFoodInteractionID(String drugFoodInteractionID) {
		this.drugFoodInteractionID = drugFoodInteractionID;
	}

	/**
	 * Set this before calling all(), because getAllUri reads it when building the request path.
	 */
	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public void setGenDrugID(String genDrugID) {
		this.genDrugID = genDrugID;
	}

	public void setGenProductID(String genProductID) {
		this.genProductID = genProductID;
	}

	public void setGenericName(String genericName) {
		this.genericName = genericName;
	}

	public void setHalfLifeHours(String halfLifeHours) {
		this.halfLifeHours = halfLifeHours;
	}

	public void setHalfLifeIsEmpirical(String halfLifeIsEmpirical) {
		this.halfLifeIsEmpirical = halfLifeIsEmpirical;
	}

	public void setInteractionDescription(String interactionDescription) {
		this.interactionDescription = interactionDescription;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setIsIngredient(String isIngredient) {
		this.isIngredient = isIngredient;
	}

	public void setIsProduct(String isProduct) {
		this.isProduct = isProduct;
	}

	public void setIsProspective(String isProspective) {
		this.isProspective = isProspective;
	}

	public void setLocalDataSetID(String localDataSetID) {
		this.localDataSetID = localDataSetID;
	}

	public void setLocalLastRevised(String localLastRevised) {
		this.localLastRevised = localLastRevised;
	}

	public void setLocalSeverityDescription(String localSeverityDescription) {
		this.localSeverityDescription = localSeverityDescription;
	}

	public void setLocalSeverityID(String localSeverityID) {
		this.localSeverityID = localSeverityID;
	}

	public void setLocalSupportURL(String localSupportURL) {
		this.localSupportURL = localSupportURL;
	}

	public void setLocalValue(String localValue) {
		this.localValue = localValue;
	}

	public void setManufacturerGenericName(String manufacturerGenericName) {
		this.manufacturerGenericName = manufacturerGenericName;
	}

	public void setMatchedName(String matchedName) {
		this.matchedName = matchedName;
	}

	public void setObsoleteDate(String obsoleteDate) {
		this.obsoleteDate = obsoleteDate;
	}

	public void setOrderingInformation(String orderingInformation) {
		this.orderingInformation = orderingInformation;
	}

	public void setPregnancyRiskFactor(String pregnancyRiskFactor) {
		this.pregnancyRiskFactor = pregnancyRiskFactor;
	}

	public void setReaction(String reaction) {
		this.reaction = reaction;
	}

	public void setRxOTCStatusCode(String rxOTCStatusCode) {
		this.rxOTCStatusCode = rxOTCStatusCode;
	}

	public void setSeverityDescription(String severityDescription) {
		this.severityDescription = severityDescription;
	}

	public void setSeverityID(String severityID) {
		this.severityID = severityID;
	}

	public void setSynonymID(String synonymID) {
		this.synonymID = synonymID;
	}

	public void setSynonymId(String synonymId) {
		this.synonymId = synonymId;
	}

	public void setSynonymTypeID(String synonymTypeID) {
		this.synonymTypeID = synonymTypeID;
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

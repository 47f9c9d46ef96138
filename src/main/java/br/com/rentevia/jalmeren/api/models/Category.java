package br.com.rentevia.jalmeren.api.models;

import java.util.HashMap;

/**
 * Physician, Pharmacy and Hospital Category Model.
 */
public class Category extends RestfulResource {
	/**
	 * These are public and not final, so they can be reassigned at runtime.
	 */
	static public String CATEGORY_HOSPITAL = "Hospital";
	static public String CATEGORY_PHARMACY = "Pharmacy";
	static public String CATEGORY_PHYSICIAN = "HealthcareProvider";
	
	private String categoryType;
	private String description;
	private String id;
	/**
	 * Zero until setOemId is called, and then appended to the provider and hospital list URIs as
	 * "/0".
	 */
	private int oemId = 0;
	private String specialties = "";
	private String taxonomyCode;
	private String type;
	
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

	/**
	 * setCategoryType must be called first; a null categoryType throws on equals. The comparison
	 * uses Provider constants, not this class's ones.
	 */
	@Override
	public String getAllUri() {
		if (this.categoryType.equals(Provider.CATEGORY_HEALTHCAREPROVIDER))
			return "HealthcareProvider/NetworkCategory/List/" + this.oemId;
			
		else if (this.categoryType.equals(Provider.CATEGORY_PHARMACY))
			return "Pharmacy/Category/List";
	
		else if (this.categoryType.equals(Provider.CATEGORY_HOSPITAL))
			return "Hospital/Category/List/" + this.oemId;
		
		// An unknown category type yields a null URI.
		return null;
	}

	@Override
	public String getAllUri(String searchTerm) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (this.attributesMap == null) {
			this.attributesMap = new HashMap<String, String>();

			this.attributesMap.put("id", "id");
			this.attributesMap.put("type", "type");
			this.attributesMap.put("description", "description");
			this.attributesMap.put("taxonomyCode", "taxonomyCode");
			this.attributesMap.put("specialties", "specialties");
		}
		
		return this.attributesMap;
	}

	/**
	 * Gets the category type.
	 * 
	 * @return The category type.
	 */
	public String getCategoryType() {
		return this.categoryType;
	}
	
	/**
	 * Gets the description.
	 * 
	 * @return The description.
	 */
	public String getDescription(){
		return this.description;
	}
		
	/**
	 * Gets the category ID.
	 * 
	 * @return The category ID.
	 */
	public String getId(){
		return this.id;
	}
	
	@Override
	public RestfulResource getNewInstance() {
		return new Category();
	}

	/**
	 * Gets the specialties.
	 * 
	 * @return The specialties.
	 */
	public String getSpecialties(){
		return this.specialties;
	}
	
	/**
	 * Gets the taxonomy code.
	 * 
	 * @return The taxonomy code.
	 */
	public String getTaxonomyCode(){
		return this.taxonomyCode;
	}	

	/**
	 * Gets the type.
	 * 
	 * @return The type.
	 */
	public String getType(){
		return this.type;
	}
	
	/**
	 * Chooses the response list key to match the URI from getAllUri(), with the same null rules.
	 */
	@Override
	public String listJsonKeyName() {
		if (this.categoryType.equals(Provider.CATEGORY_HEALTHCAREPROVIDER))
			return "physicianCategoryList";
		
		else if (this.categoryType.equals(Provider.CATEGORY_PHARMACY))
			return "pharmacyCategoryList";
		
		else if (this.categoryType.equals(Provider.CATEGORY_HOSPITAL))
			return "hospitalCategoryList";
		
		return null;
	}

	@Override
	public String loadJsonKeyName() {
		return null;
	}

	@Override
	public String loadUri() {
		return null;
	}

	/**
	 * There are no primary key names, so key-based operations cannot find the ID.
	 */
	@Override
	public String primaryKeyName() {
		return null;
	}

	@Override
	public String remotePrimaryKeyName() {
		return null;
	}
	
	/**
	 * Sets the category type (physician, pharmacy or hospital).
	 * 
	 * @param categoryType The category type (physician, pharmacy or hospital).
	 */
	public void setCategoryType(String categoryType){
		this.categoryType = categoryType;
	}
	
	/**
	 * Sets the description.
	 * 
	 * @param description The description.
	 */
	public void setDescription(String description){
		this.description = description;
	}
	
	/**
	 * Sets the category ID.
	 * 
	 * @param id The category ID.
	 */
	public void setId(String id){
		this.id = id;
	}

	public void setOemId(int oemId) {
		this.oemId = oemId;
	}

	/**
	 * Sets the specialties.
	 * 
	 * @param specialties The specialties.
	 */
	public void setSpecialties(String specialties){
		this.specialties = specialties;
	}
	
	/**
	 * Sets the taxonomy code.
	 * 
	 * @param taxonomyCode The taxonomy code.
	 */
	public void setTaxonomyCode(String taxonomyCode){
		this.taxonomyCode = taxonomyCode;
	}	
	
	/**
	 * Sets the type.
	 * 
	 * @param type The type.
	 */
	public void setType(String type){
		this.type = type;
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

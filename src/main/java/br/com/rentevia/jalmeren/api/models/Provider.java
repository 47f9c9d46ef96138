/*
 * Models one healthcare provider record (a doctor, pharmacy or hospital) and exchanges it with a
 * REST backend through the post and get calls it inherits from RestfulResource. The categoryType
 * field decides which endpoint and response key each call uses, so it must be set before any of
 * those calls. all() posts search filters, parses the returned list into new Provider objects,
 * then resolves each item's taxonomy types into its specialty and type. listMyProviders fetches
 * the user's saved doctors, pharmacies and hospitals as three lists. The create, update and
 * destroy methods build JSON bodies by concatenation, post them and notify listeners. Success
 * callbacks cast each listener to ProviderListener.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.ProviderListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

public class Provider extends RestfulResource {
	
	/**
	 * PROVIDER and PROVIDER_EX choose the endpoint in createUri. MY_PROVIDERS chooses the
	 * user-provider list in getAllUri.
	 */
	public static String PROVIDER = "Provider";
	public static String PROVIDER_EX = "ProviderEx";
	public static String MY_PROVIDERS = "My_Providers";
	
	
	/**
	 * Category values compared against categoryType in getAllUri and listJsonKeyName.
	 */
	public static String CATEGORY_PHARMACY = "Pharmacy";
	public static String CATEGORY_HOSPITAL = "Hospital";
	
	public static String CATEGORY_HEALTHCAREPROVIDER = "HealthcareProvider";
	
    @Expose
    private String address;
    @Expose
    private String awards;
    @Expose
    private String boardCertifications;
    @Expose
    private String categoryID;
    @Expose
    private String categoryType;
    @Expose
    private String city;
    @Expose
    private String degrees;
    @Expose
    private String distance;
    @Expose
    private String education;
    @Expose
    private String email;
    @Expose
    private String extraData;
    @Expose
    private String fax;
    @Expose
    private String firstName;
    @Expose
    private String gender;
    @Expose
    private String hospitalAffiliations;
    @Expose
    private String id;
    @Expose
    private String imageUrl;
    @Expose
    private String is24Hours;
    @Expose
    private String itemsCount;
    @Expose
    private String languagesSpoken;
    @Expose
    private String lastName;
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String memberships;
    @Expose
    private String middleName;
    @Expose
    private String nameSuffix;
    @Expose
    private String npi;
    @Expose
    private String pageNumber;
    @Expose
    private String pharmacyID;
    @Expose
    private String phone;
    @Expose
    private String postalCode;
    @Expose
    private String providerType;
    @Expose
    private String specialties;
    @Expose
    private String schedule = "";
    @Expose
    private String specialty;
    @Expose
    private String state;
    @Expose
    private String statement;
    @Expose
    private String subSpecialty;
    @Expose
    private String taxonomyCode;
    @Expose
    private String taxonomyCodes;
    private String[] taxonomyTypes;
    @Expose
    private String type;
    @Expose
    private String userProviderID;
    @Expose
    private String zipcode;
    /**
     * Network id. It is appended to the pharmacy, hospital and taxonomy URIs and sent as networkId
     * in all(). It stays 0 unless set through the constructor or setNetworkId.
     */
    private int _oemId = 0;
    @Expose
    private String headersName = "";
    
    /**
     * name, namePrefix and credential start as "", which getFullName and getFullNameWithCredential
     * test for to mean "absent".
     */
    @Expose
	private String name = "";
    
    @Expose
	private String namePrefix = "";
    
    @Expose
	private String credential = "";
	
	/**
	 * The three lists below are filled only by a successful listMyProviders and handed to
	 * ProviderListener.providerLoaded.
	 */
	private ArrayList<RestfulResource> hospitals;
	
	private ArrayList<RestfulResource> pharmacies;
	
	private ArrayList<RestfulResource> physicians;
	
	
	

    public Provider()
    {
    	super();
    }
    
    /**
     * Only sets the network id; the superclass no-arg constructor still runs implicitly.
     */
    public Provider(int networkId)
    {
    	this._oemId = networkId;
    }
    
	/**
	 * These four overrides return null. Requests for this type go through getAllUri, createUri,
	 * updateUri and destroyUri instead.
	 */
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
		return null;
	}

	@Override
	public String remotePrimaryKeyName() {
		return null;
	}

	
	/**
	 * Built on the first call and cached in the inherited attributesMap, so later calls return the
	 * same map. Both "zipCode" and "zipcode" map to "zipcode", so either spelling leads to the
	 * same field.
	 */
	@Override
	public HashMap<String, String> getAttributesMap() {
		if (this.attributesMap == null) {
			this.attributesMap = new HashMap<String, String>();
			this.attributesMap.put("address", "address");
			this.attributesMap.put("state", "state");
			this.attributesMap.put("lastName", "lastName");
			this.attributesMap.put("imageUrl", "imageUrl");
			this.attributesMap.put("name", "name");
			this.attributesMap.put("degrees", "degrees");
			this.attributesMap.put("email", "email");
			this.attributesMap.put("type", "type");
			this.attributesMap.put("firstName", "firstName");
			this.attributesMap.put("city", "city");
			this.attributesMap.put("zipcode", "zipcode");
			this.attributesMap.put("phone", "phone");
			this.attributesMap.put("fax", "fax");
			this.attributesMap.put("zipCode", "zipcode");
			this.attributesMap.put("subSpecialty", "subSpecialty");
			this.attributesMap.put("specialty", "specialty");
			this.attributesMap.put("distance", "distance");
			this.attributesMap.put("gender", "gender");
			this.attributesMap.put("postalCode", "postalCode");
			this.attributesMap.put("npi", "npi");
			this.attributesMap.put("id", "id");
			this.attributesMap.put("middleName", "middleName");
			this.attributesMap.put("namePrefix", "namePrefix");
			this.attributesMap.put("nameSuffix", "nameSuffix");
			this.attributesMap.put("credential", "credential");
			this.attributesMap.put("taxonomyCodes", "taxonomyCodes");
			this.attributesMap.put("is24Hours", "is24Hours");
			this.attributesMap.put("providerType", "providerType");
			this.attributesMap.put("userProviderID", "userProviderID");
			this.attributesMap.put("oemId", "oemId");
			this.attributesMap.put("specialties", "specialties");
			this.attributesMap.put("schedule", "schedule");
			this.attributesMap.put("pharmacyID", "pharmacyID");
			this.attributesMap.put("education", "education");
			this.attributesMap.put("extraData", "extraData");
			this.attributesMap.put("awards", "awards");
			this.attributesMap.put("hospitalAffiliations", "hospitalAffiliations");
			this.attributesMap.put("languagesSpoken", "languagesSpoken");
			this.attributesMap.put("boardCertifications", "boardCertifications");
			this.attributesMap.put("memberships", "memberships");
			this.attributesMap.put("statement", "statement");
		}
		return this.attributesMap;
	}
	
    @Override
    public ArrayList<RestfulResource> all() {

    	// Starts a fresh batch and switches to batch mode, so a failed request returns an empty
    	// list rather than an earlier result.
    	this.batch = new ArrayList<RestfulResource>();
    	this.isBatch = true;

    	// Drops any response left from an earlier request before the new post.
    	this.json = null;
     	String body;
    	
    	// Each value goes through jsonString and becomes a quoted, escaped JSON string. An unset
    	// field becomes the string "null", and networkId 0 becomes "0". itemsCount is appended
    	// unquoted, so "20" is sent as the number 20 and an unset value as the JSON literal null.
    	body = "{\"categoryID\":" + jsonString(this.getCategoryID()) + ",\"distance\":" + jsonString(this.getDistance()) + ","
    			+ "\"city\":" + jsonString(this.getCity()) + ","
    			+ "\"taxonomyCode\":" + jsonString(this.getTaxonomyCode()) + ","
    			+ "\"name\":" + jsonString(this.getName()) + ","
    			+ "\"email\":" + jsonString(this.getEmail()) + ","
    			+ "\"pageNumber\":" + jsonString(this.getPageNumber()) + ","
    			+ "\"state\":" + jsonString(this.getState()) + ","
    			+ "\"longitude\":" + jsonString(this.getLongitude()) + ","
    			+ "\"latitude\":" + jsonString(this.getLatitude()) + ","
    			+ "\"imageUrl\":" + jsonString(this.getImageUrl()) + ","
    			+ "\"pharmacyID\":" + jsonString(this.getPharmacyID()) + ","
    			+ "\"education\":" + jsonString(this.getEducation()) + ","
    			+ "\"extraData\":" + jsonString(this.getExtraData()) + ","
    			+ "\"awards\":" + jsonString(this.getAwards()) + ","
    			+ "\"hospitalAffiliations\":" + jsonString(this.getHospitalAffiliations()) + ","
    			+ "\"languagesSpoken\":" + jsonString(this.getLanguagesSpoken()) + ","
    			+ "\"boardCertifications\":" + jsonString(this.getBoardCertifications()) + ","
    			+ "\"statement\":" + jsonString(this.getStatement()) + ","
    			+ "\"memberships\":" + jsonString(this.getMemberships()) + ","
    			+ "\"zipCode\":" + jsonString(this.getZipcode()) + ","
    			+ "\"networkId\":" + jsonString(this.getNetworkId()) + ","
    			+ "\"specialties\":" + jsonString(this.getSpecialties()) + ","
    			+ "\"id\":" + jsonString(this.getId()) + ","
    			+ "\"itemsCount\":" + this.getItemsCount() + "}";
    	
		// getAllUri depends on categoryType; a category it does not recognise yields a null URI.
		boolean ret = this.post(this.getAllUri(), body);
		
		if (ret) { 
			this.batch = this.loadFromJsonList();
			
			
			// loadTaxonomyTypes can issue its own post for an item, so one all() call may trigger
			// one extra request per returned item.
			for (RestfulResource item : this.batch) {
				Provider px = (Provider)item;
				
				if (px.loadTaxonomyTypes()) {
					// Only a non-empty first taxonomy type overwrites specialty and type. For
					// example, specialties "Cardiology" sets both fields to "Cardiology", while ""
					// (what getSpecialties returns for null) leaves them unchanged.
					if (px.getTaxonomyTypes() != null && px.getTaxonomyTypes().length > 0 && ! (px.getTaxonomyTypes()[0].isEmpty() )) {
						px.setSpecialty(px.getTaxonomyTypes()[0]);
						px.setType(px.getTaxonomyTypes()[0]);
					}
				}
				
			}
		}
		
		// Listeners are told the outcome even when the post failed; the returned batch is then
		// empty.
		notifyBatchLoaded(ret);
		
		return this.batch;
    }
    
  	/**
  	 * Lowercases everything, then uppercases the first letter after the start and after each
  	 * whitespace, '.' or apostrophe. "the o'CLOCK shop.main" becomes "The O'Clock Shop.Main". A
  	 * digit neither resets nor consumes the flag, so "3m" becomes "3M". A null input throws
  	 * NullPointerException.
  	 */
  	public String capitalizeString(String input) { 
  	    char[] chars = input.toLowerCase().toCharArray(); 
  	    boolean found = false; 
  	    for (int i = 0; i < chars.length; i++) { 
  	        if (!found && Character.isLetter(chars[i])) { 
  	            chars[i] = Character.toUpperCase(chars[i]); 
  	            found = true; 
  	       } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') {
  	            found = false; 
  	        } 
  	    } 
  	    return String.valueOf(chars); 
  	}

	/**
	 * Gson's JsonPrimitive serialises the text as a quoted JSON string with escaping, so a"b is
	 * sent as "a\"b". A null value first becomes the text "null".
	 */
	private static String jsonString(Object value) {
		return new JsonPrimitive(String.valueOf(value)).toString();
	}
    

	@Override
	public boolean create() {
  		
  		
		// The server is sent only npi, the inherited user id and providerType; createUri picks the
		// endpoint.
		String body = "{\"npi\":" + jsonString(this.getNpi()) + ","
		+ "\"userID\":" + jsonString(this.getUserId()) + ","
		+ "\"providerType\":" + jsonString(this.getProviderType()) + "}";
		
		boolean ret = this.post(this.createUri(), body);
		
		this.notifyCreated(ret);
  		
  		return ret;
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	/**
	 * categoryType must be non-null here, or equals throws NullPointerException. Any value other
	 * than PROVIDER or PROVIDER_EX yields a null URI.
	 */
	@Override
	public String createUri() {
		if (this.categoryType.equals(PROVIDER))
			return "HealthcareProvider/AddUserProvider";
		else if (this.categoryType.equals(PROVIDER_EX))
			return "HealthcareProvider/AddUserProviderEx";
		else
			return null;
	}
	
	
	/**
	 * Sends the literal "0" as npi instead of the npi field. The credential field is sent under
	 * the key "credentials". It posts to createUri, so categoryType must be PROVIDER or
	 * PROVIDER_EX.
	 */
	public boolean createCustomDoctor() {

  		String body = "{\"city\":" + jsonString(this.getCity()) + ","
  				+ "\"lastName\":" + jsonString(this.getLastName()) + ","
  				+ "\"npi\":\"0\","
  				+ "\"firstName\":" + jsonString(this.getFirstName()) + ","
  				+ "\"zipCode\":" + jsonString(this.getZipcode()) + ","
  				+ "\"address\":" + jsonString(this.getAddress()) + ","
  				+ "\"state\":" + jsonString(this.getState()) + ","
  				+ "\"fax\":" + jsonString(this.getFax()) + ","
  				+ "\"providerType\":" + jsonString(this.getProviderType()) + ","
  				+ "\"gender\":" + jsonString(this.getGender()) + ","
  				+ "\"middleName\":" + jsonString(this.getMiddleName()) + ","
  				+ "\"specialty\":" + jsonString(this.getSpecialty()) + ","
  				+ "\"subSpecialty\":" + jsonString(this.getSubSpecialty()) + ","
  				+ "\"credentials\":" + jsonString(this.getCredential()) + ","
  				+ "\"schedule\":" + jsonString(this.getSchedule()) + ","
  				+ "\"imageUrl\":" + jsonString(this.getImageUrl()) + ","
  				+ "\"phone\":" + jsonString(this.getPhone()) + ","
  				+ "\"userID\":" + jsonString(this.getUserId()) + "}";

		boolean ret = this.post(this.createUri(), body);
		
		this.notifyCreated(ret);
		
		return ret;
	}

	/**
	 * Same pattern as createCustomDoctor, but sends name and email and no person-name, gender or
	 * specialty fields; npi is again the literal "0".
	 */
	public boolean createCustomLocales() {

  		String body = "{\"fax\":" + jsonString(this.getFax()) + ","
  				+ "\"address\":" + jsonString(this.getAddress()) + ","
  				+ "\"name\":" + jsonString(this.getName()) + ","
  				+ "\"email\":" + jsonString(this.getEmail()) + ","
  				+ "\"npi\":\"0\","
  				+ "\"city\":" + jsonString(this.getCity()) + ","
  				+ "\"state\":" + jsonString(this.getState()) + ","
  				+ "\"zipCode\":" + jsonString(this.getZipcode()) + ","
  				+ "\"phone\":" + jsonString(this.getPhone()) + ","
  				+ "\"providerType\":" + jsonString(this.getProviderType()) + ","
  				+ "\"userID\":" + jsonString(this.getUserId()) + "}";

		boolean ret = this.post(this.createUri(), body);
		
		this.notifyCreated(ret);
		
		return ret;
	}	

	
	
	
	
	@Override
	public boolean destroy() {
		
  		// The record to delete is identified by user id, npi and userProviderID. The URI is fixed,
  		// so categoryType is not consulted.
  		String body = "{\"userID\":" + jsonString(this.getUserId()) + ","
  				+ "\"npi\":" + jsonString(this.getNpi()) + ","
  				+ "\"userProviderID\":" + jsonString(this.getUserProviderID()) + "}";
  				
		boolean ret = this.post(this.destroyUri(), body);
		
		this.notifyDestroyed(ret);
  		
  		return ret;  		
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "HealthcareProvider/DeleteUserProvider";
	}

	/**
	 * Builds the list URI from categoryType. For example, CATEGORY_PHARMACY with network id 7
	 * gives "Pharmacy/List/7". MY_PROVIDERS uses the inherited userId instead of the network id.
	 */
	@Override
	public String getAllUri() {
		if (this.categoryType.equals(CATEGORY_HEALTHCAREPROVIDER))
			return "HealthcareProvider/NetworkHcp/List";
		else if (this.categoryType.equals(CATEGORY_PHARMACY))
			return "Pharmacy/List/" + this._oemId;
		else if (this.categoryType.equals(CATEGORY_HOSPITAL))
			return "Hospital/List/" + this._oemId;
		else if (this.categoryType.equals(MY_PROVIDERS))
			return "HealthcareProvider/UserProviderEx/List/" + this.userId;
		else
			return null;
	}
	
	@Override
	public String getAllUri(String queryParams) {
		return null;
	}	

	public String getAddress() {
        return address;
    }

    public String getAwards() {
        return awards;
    }

    public String getBoardCertifications() {
        return boardCertifications;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCity() {
        return city;
    }

    public String getDegrees() {
        return degrees;
    }

    public String getDistance() {
        return distance;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getFax() {
        return fax;
    }

    /**
     * firstName, lastName, specialties and specialty getters return "" for null, so name building
     * and the request bodies see "" rather than null for these four fields.
     */
    public String getFirstName() {
    	if (this.firstName == null)
    		return "";
    	else
    		return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getHospitalAffiliations() {
        return hospitalAffiliations;
    }

    public String getId() {
        return id;
    }
    

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemsCount() {
        return itemsCount;
    }

    public String getLanguagesSpoken() {
        return languagesSpoken;
    }

    public String getLastName() {
    	if (this.lastName == null)
    		return "";
    	else
    		return lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMemberships() {
        return memberships;
    }

    public String getMiddleName() {
        return middleName;
    }

    
    public String getNameSuffix() {
        return nameSuffix;
    }

	/**
	 * The network id is stored in _oemId; this getter and setNetworkId are its accessors.
	 */
	public int getNetworkId() {
        return this._oemId;
    }

    public String getNpi() {
        return npi;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPharmacyID() {
        return pharmacyID;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getSpecialties() {
    	if (this.specialties == null)
    		return "";
    	else
    		return specialties;
    }
    
    public String getSchedule() {
        return schedule;
    }

    public String getSpecialty() {
    	if (this.specialty == null)
    		return "";
    	else
    		return specialty;
    }

    public String getState() {
        return state;
    }

    public String getStatement() {
        return statement;
    }

    public String getSubSpecialty() {
        return subSpecialty;
    }

    public String getTaxonomyCode() {
        return taxonomyCode;
    }

    public String getTaxonomyCodes() {
        return taxonomyCodes;
    }

    public String getType() {
        return type;
    }

    public String getUserProviderID() {
        return userProviderID;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Raw stored text; is24Hours() below is the parsed form.
     */
    public String getis24Hours() {
        return is24Hours;
    }
    
    /**
     * Boolean.parseBoolean gives true only for "true", ignoring case. null or any other text gives
     * false.
     */
    public Boolean is24Hours() {
        return Boolean.parseBoolean(is24Hours);
    }

	/**
	 * Names the response array that all() parses for each search category. MY_PROVIDERS gets null
	 * here because listMyProviders reads its own three keys.
	 */
	@Override
	public String listJsonKeyName() {
		
  		if (this.categoryType.equals(CATEGORY_HEALTHCAREPROVIDER)) {
  			return "networkHcpList";
  		}
		else if (this.categoryType.equals(CATEGORY_PHARMACY))
			return "pharmacyList";
		else if (this.categoryType.equals(CATEGORY_HOSPITAL))
			return "hospitalList";
		else
			return null;
	}

    /**
     * Uses GET, not POST, and needs categoryType MY_PROVIDERS for getAllUri to include the user
     * id. The returned batch is reset and left empty; the results go to the three list fields and
     * reach callers through providerLoaded.
     */
    public ArrayList<RestfulResource> listMyProviders()
    {
    	this.batch = new ArrayList<RestfulResource>();
    	this.isBatch = true;

    	boolean ret = this.get(this.getAllUri());
    	
    	
		if (ret) { 
			this.physicians = this.loadFromJsonListPhysicians();
			this.pharmacies = this.loadFromJsonListPharmacies();
			this.hospitals = this.loadFromJsonListHospitals();
		}
		
		this.notifyProviderLoaded(ret);
		
		return this.batch;
    }
    
	/**
	 * Returns an empty list when there is no response, when "userHospitals" is missing, or when it
	 * is not an array (getAsJsonArray then throws and the first try catches it). Each element
	 * becomes a new Provider filled by loadFromJson. An element that is not an object throws from
	 * getAsJsonObject, which is not caught.
	 */
	public ArrayList<RestfulResource> loadFromJsonListHospitals() {
        if (this.json == null)
            return new ArrayList<RestfulResource>();

        ArrayList<RestfulResource> temp = new ArrayList<RestfulResource>();

        try
        {
            JsonArray jsonArray = this.json.getAsJsonArray("userHospitals");
        }
        catch(Exception ex)
        {
            return new ArrayList<RestfulResource>();
        }

        JsonArray jsonArray = this.json.getAsJsonArray("userHospitals");

        if (jsonArray == null)
            return new ArrayList<RestfulResource>();

        for (int i = 0; i < jsonArray.size(); i++) {
            RestfulResource r = this.getNewInstance();
            r.loadFromJson(jsonArray.get(i).getAsJsonObject());

            temp.add(r);
        }

        return temp;
	}
	
	/**
	 * Same steps as loadFromJsonListHospitals, reading the "userPharmacies" array.
	 */
	public ArrayList<RestfulResource> loadFromJsonListPharmacies() {
        if (this.json == null)
            return new ArrayList<RestfulResource>();

        ArrayList<RestfulResource> temp = new ArrayList<RestfulResource>();

        try
        {
            JsonArray jsonArray = this.json.getAsJsonArray("userPharmacies");
        }
        catch(Exception ex)
        {
            return new ArrayList<RestfulResource>();
        }

        JsonArray jsonArray = this.json.getAsJsonArray("userPharmacies");

        if (jsonArray == null)
            return new ArrayList<RestfulResource>();

        for (int i = 0; i < jsonArray.size(); i++) {
            RestfulResource r = this.getNewInstance();
            r.loadFromJson(jsonArray.get(i).getAsJsonObject());

            temp.add(r);
        }

        return temp;
	}
	
	/**
	 * Same steps as loadFromJsonListHospitals, reading the "userDoctors" array.
	 */
	public ArrayList<RestfulResource> loadFromJsonListPhysicians() {
        if (this.json == null)
            return new ArrayList<RestfulResource>();

        ArrayList<RestfulResource> temp = new ArrayList<RestfulResource>();

        try
        {
            JsonArray jsonArray = this.json.getAsJsonArray("userDoctors");
        }
        catch(Exception ex)
        {
            return new ArrayList<RestfulResource>();
        }

        JsonArray jsonArray = this.json.getAsJsonArray("userDoctors");

        if (jsonArray == null)
            return new ArrayList<RestfulResource>();

        for (int i = 0; i < jsonArray.size(); i++) {
            RestfulResource r = this.getNewInstance();
            r.loadFromJson(jsonArray.get(i).getAsJsonObject());

            temp.add(r);
        }

        return temp;
	}

	/**
	 * The new instance has network id 0 and no categoryType; any values must come from the loaded
	 * JSON or setters.
	 */
	@Override
	public RestfulResource getNewInstance() {
		return new Provider();
	}

	public void setAddress(String address) {
        this.address = address;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setBoardCertifications(String boardCertifications) {
        this.boardCertifications = boardCertifications;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospitalAffiliations(String hospitalAffiliations) {
        this.hospitalAffiliations = hospitalAffiliations;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    
    public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


    /**
     * Stores "true" or "false" as text. A null argument throws NullPointerException from toString.
     */
    public void setIs24Hours(Boolean is24Hours) {
        this.is24Hours = is24Hours.toString();
    }
    
	public void setIs24Hours(String is24Hours) {
		this.is24Hours = is24Hours;
	}

	public void setItemsCount(String itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setLanguagesSpoken(String languagesSpoken) {
        this.languagesSpoken = languagesSpoken;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMemberships(String memberships) {
        this.memberships = memberships;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
    
	public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setNetworkId(int networkId) {
        this._oemId = networkId;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPharmacyID(String pharmacyID) {
        this.pharmacyID = pharmacyID;
    }

	public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }
    
    public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

    public void setSpecialties(String specialties) {
        this.specialties = specialties;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    
    public void setState(String state) {
        this.state = state;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setSubSpecialty(String subSpecialty) {
        this.subSpecialty = subSpecialty;
    }

    public void setTaxonomyCode(String taxonomyCode) {
        this.taxonomyCode = taxonomyCode;
    }

    public void setTaxonomyCodes(String taxonomyCodes) {
        this.taxonomyCodes = taxonomyCodes;
    }
    
    /**
     * Returns the array itself, not a copy, so writes into it change this object;
     * loadTaxonomyTypes relies on that to fill it.
     */
    public String[] getTaxonomyTypes() {
    	return this.taxonomyTypes;
    }
    
    public void setTaxonomyTypes(String[] taxonomyTypes) {
    	this.taxonomyTypes = taxonomyTypes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserProviderID(String userProviderID) {
        this.userProviderID = userProviderID;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
    
    /**
     * The header text is kept in headersName, which getHeader returns.
     */
    public void setHeader(String header) {
    	this.headersName  = header;
    }
    
    public String getHeader() {
    	return this.headersName;
    }

    
	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		// Fixed endpoint shared by updateCustomDoctor and updateCustomLocales, whatever the
		// categoryType.
		return "HealthcareProvider/UpdateUserProvider";
	}
	
	public boolean updateCustomDoctor() {
		
		
  		
  		// Same fields as createCustomDoctor plus userProviderID, which identifies the stored
  		// record to update.
  		String body = "{\"city\":" + jsonString(this.getCity()) + ","
  				+ "\"userProviderID\":" + jsonString(this.getUserProviderID()) + ","
  				+ "\"lastName\":" + jsonString(this.getLastName()) + ","
  				+ "\"npi\":\"0\","
  				+ "\"firstName\":" + jsonString(this.getFirstName()) + ","
  				+ "\"zipCode\":" + jsonString(this.getZipcode()) + ","
  				+ "\"address\":" + jsonString(this.getAddress()) + ","
  				+ "\"state\":" + jsonString(this.getState()) + ","
  				+ "\"fax\":" + jsonString(this.getFax()) + ","
  				+ "\"providerType\":" + jsonString(this.getProviderType()) + ","
  				+ "\"gender\":" + jsonString(this.getGender()) + ","
  				+ "\"middleName\":" + jsonString(this.getMiddleName()) + ","
  				+ "\"specialty\":" + jsonString(this.getSpecialty()) + ","
  				+ "\"subSpecialty\":" + jsonString(this.getSubSpecialty()) + ","
  				+ "\"credentials\":" + jsonString(this.getCredential()) + ","
  				+ "\"phone\":" + jsonString(this.getPhone()) + ","
  				+ "\"schedule\":" + jsonString(this.getSchedule()) + ","
  				+ "\"imageUrl\":" + jsonString(this.getImageUrl()) + ","
  				+ "\"userID\":" + jsonString(this.getUserId()) + "}";
  				
		boolean ret = this.post(this.updateUri(), body);
		
		this.notifyUpdated(ret);
  		

		
		return ret;
	}
	

	public boolean updateCustomLocales() {
		
		
  		
  		// Same fields as createCustomLocales plus userProviderID to identify the record.
  		String body = "{\"fax\":" + jsonString(this.getFax()) + ","
  				+ "\"address\":" + jsonString(this.getAddress()) + ","
  				+ "\"name\":" + jsonString(this.getName()) + ","
  				+ "\"email\":" + jsonString(this.getEmail()) + ","
  				+ "\"npi\":\"0\","
  				+ "\"city\":" + jsonString(this.getCity()) + ","
  				+ "\"state\":" + jsonString(this.getState()) + ","
  				+ "\"zipCode\":" + jsonString(this.getZipcode()) + ","
  				+ "\"userProviderID\":" + jsonString(this.getUserProviderID()) + ","
  				+ "\"phone\":" + jsonString(this.getPhone()) + ","
  				+ "\"providerType\":" + jsonString(this.getProviderType()) + ","
  				+ "\"userID\":" + jsonString(this.getUserId()) + "}";
  				
		boolean ret = this.post(this.updateUri(), body);
		
		this.notifyUpdated(ret);
  		

		
		return ret;
	}
	
	/**
	 * Resolves taxonomyTypes in one of three ways. Non-null specialties give a one-element array.
	 * Code lists longer than five characters are sent to the server for lookup. Shorter non-null
	 * lists fall back to the type field. It returns false when no source is available or the
	 * lookup post fails, and reports the outcome to every listener.
	 */
	public boolean loadTaxonomyTypes() {

		this.getProviderType();
		boolean ret = false;
		
		 // Wraps specialties as the single taxonomy type and succeeds without a request.
		 if (this.getSpecialties() != null) {
			this.setTaxonomyTypes(new String[1]);
			this.getTaxonomyTypes()[0] = this.getSpecialties();
			ret = true;
		} else {
			if (this.getTaxonomyCodes() == null) {
				ret = false;
			} else if (taxonomyCodes.length() > 5) {
				
				String body = this.getTaxonomyCodes();
				if (body != null) {
					// collapse empty entries in the code list
					boolean found = false;
					// A single replace can leave a new ", ," behind, so it repeats until none
					// remain. "A, , , B" becomes "A, , B" on the first pass and "A, B" on the
					// second.
					while (!found) {
						if (body.contains(", ,")) {
							body = body.replace(", ,", ",");
						} else {
							found = true;
						}
					}
					
				}
				
				// The cleaned code list is posted as the raw body, not wrapped in JSON. The
				// network id picks the path.
				ret = this.post("Pharmacy/TaxonomyTypes/" + _oemId, body);
				if (ret && this.json != null) {
					JsonArray jsonArray = null;

					// If the "taxonomyTypes" key is missing, the NullPointerException is caught
					// and the array stays unchanged. If an element is not a string, the array is
					// left partly filled. In both cases ret stays true from the post.
					try {
						jsonArray = this.json.get("taxonomyTypes")
								.getAsJsonArray();
						this.setTaxonomyTypes(new String[jsonArray.size()]);

						for (int i = 0; i < jsonArray.size(); i++) {
							this.getTaxonomyTypes()[i] = jsonArray.get(i)
									.getAsString();
						}
					} catch (Exception ve) {
						ve.printStackTrace();
					}
				}
			} else {
				// For example, taxonomyCodes "abc" gives a one-element array holding the current
				// type, which may be null.
				this.setTaxonomyTypes(new String[1]);
				this.getTaxonomyTypes()[0] = this.getType();
				ret = true;
			}
		}
		
		// Every registered listener must implement ProviderListener for the success cast. On
		// failure, only the base error callback is used.
		if (this.resourceListeners != null) {
			for (RestfulResourceListener listener : this.resourceListeners) {
		
				if (ret) 
					((ProviderListener)listener).taxonomyTypesLoaded(this);
				else
					listener.error(this);
			}
		}

		
		return ret;
	}

	public void notifyProviderLoaded(boolean ret)
	{
		// On success, passes the three lists that listMyProviders just assigned; on failure, calls
		// only error.
		if (this.resourceListeners != null) {
			for (RestfulResourceListener listener : this.resourceListeners) {
		
				if (ret)
					((ProviderListener)listener).providerLoaded(this, this.hospitals, this.pharmacies, this.physicians);
				else
					listener.error(this);
			}
		}
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * A prefix of "" is omitted. Prefix "Dr", first "X", last "Y" gives "Dr X Y". An empty first
	 * name still leaves the separating space, giving " Y".
	 */
	public String getFullName() {
		
		String name = (("".equals(this.getNamePrefix())) ? "" : this.getNamePrefix() + " ")
		+ this.getFirstName() + " "
		+ this.getLastName();
		
		return name;
		
	}
	
	/**
	 * The name is lowercased and recapitalised through capitalizeString, while the credential is
	 * prepended unchanged. Credential "Dr.", first "ab", last "CD" gives "Dr. Ab Cd"; an empty
	 * credential gives "Ab Cd".
	 */
	public String getFullNameWithCredential() {
			
		if ("".equals(this.getCredential()))
			return capitalizeString(this.getFirstName().toLowerCase() + " " + this.getLastName().toLowerCase());
		else
			return this.getCredential() + " " + capitalizeString(this.getFirstName().toLowerCase() + " " + this.getLastName().toLowerCase());
		
	}

	public String getNamePrefix() {
		return namePrefix;
	}


	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}
	
	public void setCredential(String credential) {
		this.credential = credential;
	}


	public String getCredential() {
		return credential;
	}

}

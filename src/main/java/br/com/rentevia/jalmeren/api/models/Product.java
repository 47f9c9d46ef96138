/*
 * Holds one product record as string fields, which are tied to JSON keys through the attributes
 * map, and adds three network actions. search fetches the product list for a term, keeps the first
 * product for each display name, and notifies listeners. getPriceSearchURL signs a query with
 * HMAC-SHA256, asks for a price URL and reports it, while contactWalgreens posts a JSON body and
 * reports the raw reply. On success both report through listeners cast to ProductListener. Single
 * loads are keyed on packageProductId; no create, update or destroy paths exist.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.ProductListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Product extends RestfulResource{
	
	/**
	 * Filled from the packageProductID key and used as the last path segment in loadUri, so it
	 * must be set before a single load.
	 */
	private String packageProductId;
	private String drugSynonymId;
	private String genericProductId;
	private String displayName;
	/**
	 * Flags such as isObsolete, isTop200, isRepackaged and isScored stay strings as received and
	 * are not parsed to booleans.
	 */
	private String isObsolete;
	private String tradeName;
	private String ndc;
	private String imageFileName;
	private String imageURL;
	private String isTop200;
	private String formattedNdc;
	private String conceptType;
	private String isRepackaged;
	private String orangeBookId;
	private String innerPackagedProducts;
	private String tradeNameId;
	private String additionalDoseFormDescription;
	private String additionalDoseFormId;
	private String brandGenericCode;
	private String colorDescription;
	private String colorId;
	private String core9;
	private String core10;
	private String dateObsolete;
	private String flavorDescription;
	private String flavorId;
	private String formattedCore10;
	private String innerPackSize;
	private String innerPackUnitId;
	private String innerPackUnitDesc;
	private String isScored;
	private String labeler;
	private String markingSide1;
	private String markingSide2;
	private String orangeBookAbbreviation;
	private String orangeBookDescription;
	private String outerPackSize;
	private String rxotcstatusCode;
	private String shapeDescription;
	private String shapeId;
	private String unitDoseCode;
	private String matchedName;
	private String genDrugId;
	private String genericName;
	private String orderingInformation;
	private String genProductId;
	private String isProspective;
	private String applicationDrugValue;
	private String synonymId;
	private String synonymTypeId;
	private String allergySeverity;
	private String reaction;
	private String monograph;
	private String monographTitle;
	private String drugId;
	private String drugPackageName;
    
	@Override
	public ArrayList<RestfulResource> search(String searchTerm){
		
		// When the request fails, batch is not reloaded, so whatever it already holds is filtered
		// and returned.
		boolean success = get(getAllUri(searchTerm));
		if(success){
			batch = loadFromJsonList();
		}

		//Drop results whose display name was already seen
		ArrayList<RestfulResource> cleanList = new ArrayList<RestfulResource>();
		// Names are kept in first-seen order, and contains is an equality scan. For display names
		// A, B, A the second A is dropped and the result is A, B. A null name is matched too, so
		// only the first product without a name survives.
		ArrayList<String> listItems = new ArrayList<String>();
		for(Object item: batch){
			// Each entry is cast to Product; an entry of another type throws ClassCastException
			// here.
			Product searchResultItem = (Product)item; 
			if(!listItems.contains(searchResultItem.getDisplayName())){
				listItems.add(searchResultItem.getDisplayName());
				cleanList.add(searchResultItem);
			}
		}
		// Replaces the loaded batch, so both the listeners and the caller see only the
		// deduplicated list.
		batch = cleanList;
		notifyBatchLoaded(success);
		return batch;
	}
	@Override
	public String primaryKeyName(){
		return "productList";
	}
	@Override
	public String listJsonKeyName() {
		return "productList";
	}
	@Override
	public String loadJsonKeyName() {
		return "packagedProduct";
	}
	@Override
	public String remotePrimaryKeyName() {
		// Matches the packageProductID key in the attributes map, which fills packageProductId.
		return "packageProductID";
	}
	@Override
	public String loadUri() {
		// With packageProductId unset, the path ends in the text null.
		return "Drugs/ProductInfo/"+packageProductId;
	}
	/**
	 * Products are read-only here: the create, update and destroy URIs and the unfiltered list URI
	 * all return null.
	 */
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
	public String updateBatchUri() {
		return null;
	}
	@Override
	public String updateUri() {
		return null;
	}
	@Override
	public String getAllUri(){
		return null;
	}
	@Override
	public String getAllUri(String searchTerm) {
		// The term is concatenated unchanged, with no percent-encoding, unlike the Penp search
		// paths.
		return "Drugs/Products/List/"+searchTerm;
	}

	/**
	 * True when either imageURL or imageFileName is non-null and non-empty. An empty URL with the
	 * file name x.png gives true; both null or empty gives false.
	 */
	public boolean hasImage(){
		if(imageURL == null || imageURL.isEmpty()){
			if(imageFileName == null || imageFileName.isEmpty()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Plain accessors, one per field; none of them copies or validates a value.
	 */
	public String getPackageProductId(){
		return packageProductId;
	}
	public String getDrugSynonymId(){
		return drugSynonymId;
	}
	public String getGenericProductId(){
		return genericProductId;
	}
	public String getDisplayName(){
		return displayName;
	}
	public String getIsObsolete(){
		return isObsolete;
	}
	public String getTradeName(){
		return tradeName;
	}
	public String getNdc(){
		return ndc;
	}
	public String getImageFileName(){
		return imageFileName;
	}
	public String getImageURL(){
		return imageURL;
	}
	public String getIsTop200(){
		return isTop200;
	}
	public String getFormattedNdc(){
		return formattedNdc;
	}
	public String getConceptType(){
		return conceptType;
	}
	public String getIsRepackaged(){
		return isRepackaged;
	}
	public String getOrangeBookId(){
		return orangeBookId;
	}
	public String getInnerPackagedProducts(){
		return innerPackagedProducts;
	}
	public String getTradeNameId(){
		return tradeNameId;
	}
	public String getAdditionalDoseFormDescription(){
		return additionalDoseFormDescription;
	}
	public String getAdditionalDoseFormId(){
		return additionalDoseFormId;
	}
	public String getBrandGenericCode(){
		return brandGenericCode;
	}
	public String getColorDescription(){
		return colorDescription;
	}
	public String getColorId(){
		return colorId;
	}
	public String getCore9(){
		return core9;
	}
	public String getCore10(){
		return core10;
	}
	public String getDateObsolete(){
		return dateObsolete;
	}
	public String getFlavorDescription(){
		return flavorDescription;
	}
	public String getFlavorId(){
		return flavorId;
	}
	public String getFormattedCore10(){
		return formattedCore10;
	}
	public String getInnerPackSize(){
		return innerPackSize;
	}
	public String getInnerPackUnitId(){
		return innerPackUnitId;
	}
	public String getInnerPackUnitDesc(){
		return innerPackUnitDesc;
	}
	public String getIsScored(){
		return isScored;
	}
	public String getLabeler(){
		return labeler;
	}
	public String getMarkingSide1(){
		return markingSide1;
	}
	public String getMarkingSide2(){
		return markingSide2;
	}
	public String getOrangeBookAbbreviation(){
		return orangeBookAbbreviation;
	}
	public String getOrangeBookDescription(){
		return orangeBookDescription;
	}
	public String getOuterPackSize(){
		return outerPackSize;
	}
	public String getRxotcstatusCode(){
		return rxotcstatusCode;
	}
	public String getShapeDescription(){
		return shapeDescription;
	}
	public String getShapeId(){
		return shapeId;
	}
	public String getUnitDoseCode(){
		return unitDoseCode;
	}
	public String getMatchedName(){
		return matchedName;
	}
	public String getGenDrugId(){
		return genDrugId;
	}
	public String getGenericName(){
		return genericName;
	}
	public String getOrderingInformation(){
		return orderingInformation;
	}
	public String getGenProductId(){
		return genProductId;
	}
	public String getIsProspective(){
		return isProspective;
	}
	public String getApplicationDrugValue(){
		return applicationDrugValue;
	}
	public String getSynonymId(){
		return synonymId;
	}
	public String getSynonymTypeId(){
		return synonymTypeId;
	}
	public String getAllergySeverity(){
		return allergySeverity;
	}
	public String getReaction(){
		return reaction;
	}
	public String getMonograph(){
		return monograph;
	}
	public String getMonographTitle(){
		return monographTitle;
	}
	public String getDrugId(){
		return drugId;
	}
	public String getDrugPackageName(){
		return drugPackageName;
	}
	/**
	 * Plain setters with no validation; the attributes map names these fields as targets for JSON
	 * keys.
	 */
	public void setPackageProductId(String value){
		packageProductId = value;
	}
	public void setDrugSynonymId(String value){
		drugSynonymId = value;
	}
	public void setGenericProductId(String value){
		genericProductId = value;
	}
	public void setDisplayName(String value){
		displayName = value;
	}
	public void setIsObsolete(String value){
		isObsolete = value;
	}
	public void setTradeName(String value){
		tradeName = value;
	}
	public void setNdc(String value){
		ndc = value;
	}
	public void setImageFileName(String value){
		imageFileName = value;
	}
	public void setImageURL(String value){
		imageURL = value;
	}
	public void setIsTop200(String value){
		isTop200 = value;
	}
	public void setFormattedNdc(String value){
		formattedNdc = value;
	}
	public void setConceptType(String value){
		conceptType = value;
	}
	public void setIsRepackaged(String value){
		isRepackaged = value;
	}
	public void setOrangeBookId(String value){
		orangeBookId = value;
	}
	public void setInnerPackagedProducts(String value){
		innerPackagedProducts = value;
	}
	public void setTradeNameId(String value){
		tradeNameId = value;
	}
	public void setAdditionalDoseFormDescription(String value){
		additionalDoseFormDescription = value;
	}
	public void setAdditionalDoseFormId(String value){
		additionalDoseFormId = value;
	}
	public void setBrandGenericCode(String value){
		brandGenericCode = value;
	}
	public void setColorDescription(String value){
		colorDescription = value;
	}
	public void setColorId(String value){
		colorId = value;
	}
	public void setCore9(String value){
		core9 = value;
	}
	public void setCore10(String value){
		core10 = value;
	}
	public void setDateObsolete(String value){
		dateObsolete = value;
	}
	public void setFlavorDescription(String value){
		flavorDescription = value;
	}
	public void setFlavorId(String value){
		flavorId = value;
	}
	public void setFormattedCore10(String value){
		formattedCore10 = value;
	}
	public void setInnerPackSize(String value){
		innerPackSize = value;
	}
	public void setInnerPackUnitId(String value){
		innerPackUnitId = value;
	}
	public void setInnerPackUnitDesc(String value){
		innerPackUnitDesc = value;
	}
	public void setIsScored(String value){
		isScored = value;
	}
	public void setLabeler(String value){
		labeler = value;
	}
	public void setMarkingSide1(String value){
		markingSide1 = value;
	}
	public void setMarkingSide2(String value){
		markingSide2 = value;
	}
	public void setOrangeBookAbbreviation(String value){
		orangeBookAbbreviation = value;
	}
	public void setOrangeBookDescription(String value){
		orangeBookDescription = value;
	}
	public void setOuterPackSize(String value){
		outerPackSize = value;
	}
	public void setRxotcstatusCode(String value){
		rxotcstatusCode = value;
	}
	public void setShapeDescription(String value){
		shapeDescription = value;
	}
	public void setShapeId(String value){
		shapeId = value;
	}
	public void setUnitDoseCode(String value){
		unitDoseCode = value;
	}
	public void setMatchedName(String value){
		matchedName = value;
	}
	public void setGenDrugId(String value){
		genDrugId = value;
	}
	public void setGenericName(String value){
		genericName = value;
	}
	public void setOrderingInformation(String value){
		orderingInformation = value;
	}
	public void setGenProductId(String value){
		genProductId = value;
	}
	public void setIsProspective(String value){
		isProspective = value;
	}
	public void setApplicationDrugValue(String value){
		applicationDrugValue = value;
	}
	public void setSynonymId(String value){
		synonymId = value;
	}
	public void setSynonymTypeId(String value){
		synonymTypeId = value;
	}
	public void setAllergySeverity(String value){
		allergySeverity = value;
	}
	public void setReaction(String value){
		reaction = value;
	}
	public void setMonograph(String value){
		monograph = value;
	}
	public void setMonographTitle(String value){
		monographTitle = value;
	}
	public void setDrugId(String value){
		drugId = value;
	}
	public void setDrugPackageName(String value){
		drugPackageName = value;
	}
	@Override
	public RestfulResource getNewInstance() {
		// A fresh Product with every one of its own fields null.
		return new Product();
	}
	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once and cached in the inherited attributesMap field, so later calls return the
		// same map. Keys are the JSON names and values are field names. Several keys end in ID
		// where the field ends in Id, for example formattedNDC maps to formattedNdc.
		if(attributesMap==null) {
			attributesMap = new HashMap<String,String>();
			attributesMap.put("packageProductID", "packageProductId");
			attributesMap.put("drugSynonymID", "drugSynonymId");
			attributesMap.put("genericProductID", "genericProductId");
			attributesMap.put("displayName", "displayName");
			attributesMap.put("isObsolete", "isObsolete");
			attributesMap.put("tradeName", "tradeName");
			attributesMap.put("ndc", "ndc");
			attributesMap.put("imageFileName", "imageFileName");
			attributesMap.put("imageURL", "imageURL");
			attributesMap.put("isTop200", "isTop200");
			attributesMap.put("formattedNDC", "formattedNdc");
			attributesMap.put("conceptType", "conceptType");
			attributesMap.put("isRepackaged", "isRepackaged");
			attributesMap.put("orangeBookID", "orangeBookId");
			attributesMap.put("innerPackagedProducts", "innerPackagedProducts");
			attributesMap.put("tradeNameID", "tradeNameId");
			attributesMap.put("additionalDoseFormDescription", "additionalDoseFormDescription");
			attributesMap.put("additionalDoseFormID", "additionalDoseFormId");
			attributesMap.put("brandGenericCode", "brandGenericCode");
			attributesMap.put("colorDescription", "colorDescription");
			attributesMap.put("colorID", "colorId");
			attributesMap.put("core9", "core9");
			attributesMap.put("core10", "core10");
			attributesMap.put("dateObsolete", "dateObsolete");
			attributesMap.put("flavorDescription", "flavorDescription");
			attributesMap.put("flavorID", "flavorId");
			attributesMap.put("formattedCore10", "formattedCore10");
			attributesMap.put("innerPackSize", "innerPackSize");
			attributesMap.put("innerPackUnitID", "innerPackUnitId");
			attributesMap.put("innerPackUnitDesc", "innerPackUnitDesc");
			attributesMap.put("isScored", "isScored");
			attributesMap.put("labeler", "labeler");
			attributesMap.put("markingSide1", "markingSide1");
			attributesMap.put("markingSide2", "markingSide2");
			attributesMap.put("orangeBookAbbreviation", "orangeBookAbbreviation");
			attributesMap.put("orangeBookDescription", "orangeBookDescription");
			attributesMap.put("outerPackSize", "outerPackSize");
			attributesMap.put("rxotcstatusCode", "rxotcstatusCode");
			attributesMap.put("shapeDescription", "shapeDescription");
			attributesMap.put("shapeID", "shapeId");
			attributesMap.put("unitDoseCode", "unitDoseCode");
			attributesMap.put("matchedName", "matchedName");
			attributesMap.put("genDrugID", "genDrugId");
			attributesMap.put("genericName", "genericName");
			attributesMap.put("orderingInformation", "orderingInformation");
			attributesMap.put("genProductID", "genProductId");
			attributesMap.put("isProspective", "isProspective");
			attributesMap.put("applicationDrugValue", "applicationDrugValue");
			attributesMap.put("synonymID", "synonymId");
			attributesMap.put("synonymTypeID", "synonymTypeId");
			attributesMap.put("allergySeverity", "allergySeverity");
			attributesMap.put("reaction", "reaction");
			attributesMap.put("monograph", "monograph");
			attributesMap.put("monographTitle", "monographTitle");
		}
		return attributesMap;
	}

	/**
	 * Builds a signed price request for drugName, reads the JSON reply, and reports to each
	 * listener. On success listeners get the reply's mobile URL; otherwise they get an error.
	 * Nothing is returned. drugName must be non-null, since replace is called on it first.
	 */
	public void getPriceSearchURL(String drugName) {
		// Double quotes are stripped before the name goes into the query.
		String name = drugName.replace("\"", "");
		String partnerId = "YOUR_PARTNER_ID";
		String apiKey = "YOUR_API_KEY";

		//Mounting URL
		name = name.replace(" ", "%20");
		// Only spaces are escaped, to %20, so Advil 200 becomes Advil%20200 while every other
		// character passes through as is.
		String requestUrl = "https://api.goodrx.com/fair-price?";
		// The order name, c, api_key is part of the signed text, so reordering the parameters
		// changes the signature.
		String urlParameters = "name="+name+"&c="+partnerId+"&api_key="+apiKey;

		String secretKey = "YOUR_SECRET_KEY";
		// The signature covers urlParameters as they stand before sig is appended, so sig must be
		// added after this call.
		String secret = calculateHMAC(secretKey, urlParameters);
		secret = secret.replace("+","_");
		urlParameters += "&sig="+secret;
		requestUrl += urlParameters;

		//Do a api request and get respone back
		boolean success = false;
		try{
			DefaultHttpClient client = new DefaultHttpClient();
			client.getConnectionManager().closeExpiredConnections();
			HttpGet getRequest = new HttpGet(requestUrl);
			getRequest.addHeader("accept", "application/json");

			HttpResponse response = client.execute(getRequest);
			// Lines are joined without separators; for JSON this is harmless because a line break
			// between tokens is only whitespace.
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String output;
			StringBuffer jsonOutput = new StringBuffer();
			//Get JSON message from our API call
			while ((output = br.readLine()) != null) {
				jsonOutput.append(output);
			}

			//Parse JSON to find out details
			try{
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = null;
				jsonObj = parser.parse(jsonOutput.toString()).getAsJsonObject();
				// toString gives the JSON text of the value, so only an unquoted true parses as
				// true; a quoted "true" gives false. A missing success key throws, and the
				// exception is caught below with success still false.
				success = Boolean.parseBoolean(jsonObj.get("success").toString());
				if(success){
					// toString of a JSON string keeps its surrounding quotes, which the next line
					// strips. The URL then replaces requestUrl, and that is what listeners
					// receive.
					requestUrl = jsonObj.getAsJsonObject("data").get("mobile_url").toString();
					requestUrl = requestUrl.replaceAll("\"","");

				}else{
					// Set only when the reply parsed and reported failure; a reply that cannot be
					// parsed leaves remoteError as it was.
					remoteError = "Some error with URL";
				}
			}catch(Exception e){
				// Parse errors are printed and not rethrown, so the listener loop below still
				// runs.
				e.printStackTrace();
			}
		}catch(ClientProtocolException ex){
			// Network errors are printed; success is still false here, so listeners get error.
			ex.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		// On success each listener is cast to ProductListener and handed the URL; otherwise each
		// gets error(this). With no listeners the result is dropped.
		if(resourceListeners != null){
			for(RestfulResourceListener listener: resourceListeners){
				if(success){
					((ProductListener)listener).loaded(requestUrl);
				}else{
					listener.error(this);
				}
			}
		}
	}
	//calculate the HMAC-signature
	private static String calculateHMAC(String secretKey, String data) {
		String secret = "";
		try {
			// The key and the data are turned into bytes with the platform default charset.
			SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(signingKey);
			// HMAC-SHA256 yields 32 bytes, which Base64 turns into 44 characters ending in a
			// single = pad.
			byte[] rawHmac = mac.doFinal(data.getBytes());
			secret = new String(Base64.encodeBase64(rawHmac));
			try{
				// Both / and + become _; the = padding is left in place.
				secret = secret.replaceAll("/","_");
				secret = secret.replace("+","_");
			}catch(Exception ex){

			}
		} catch (GeneralSecurityException e) {
			// Any algorithm or key failure becomes an IllegalArgumentException that does not carry
			// the original cause.
			throw new IllegalArgumentException();
		}
		return secret;
	}

	/**
	 * Posts a JSON request to the production or QA endpoint, chosen by IS_PRODUCTION, and passes
	 * the raw reply text to listeners. Nothing is returned; results reach callers only through
	 * listeners.
	 */
	public void contactWalgreens(String version) {
		String requestUrl = RestfulResource.IS_PRODUCTION?"https://services.walgreens.com/api/util/mweb5url":"https://services-qa.walgreens.com/api/util/mweb5url";
		String apiKey = "YOUR_WALGREENS_API_KEY";
		// The body is built by concatenation with version placed verbatim inside a JSON string, so
		// a version containing a double quote or backslash would change the JSON.
		String jsonBody = "{\"devinf\":\"android\",\"act\":\"mweb5Url\",\"affId\":\"YOUR_AFFILIATE_ID\"," +
				"\"view\":\"mweb5UrlJSON\",\"appver\":\""+version+"\",\"transaction\":\"refillByScan\","+
				"\"apiKey\":\""+apiKey+"\"}";

		// Outside production the body is printed with the API key replaced by ***.
		if(!RestfulResource.IS_PRODUCTION){
			System.out.println("Walgreens transaction: "+jsonBody.replace(apiKey, "***"));
		}
		//Do a api request and get respone back
		StringBuffer jsonOutput = null;
		try{
			StringEntity input = new StringEntity(jsonBody, "UTF-8");

			DefaultHttpClient client = new DefaultHttpClient();

			client.getConnectionManager().closeExpiredConnections();

			HttpPost postRequest = new HttpPost(requestUrl);
			postRequest.addHeader("accept", "application/json");  
			input.setContentType("application/json");
			postRequest.setEntity(input);
			HttpResponse response = client.execute(postRequest);
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String output;
			// Created only after execute returns, so a failed connection leaves it null. A failure
			// partway through reading leaves the text read so far, and listeners still receive it
			// as loaded.
			jsonOutput = new StringBuffer();
			while ((output = br.readLine()) != null) {
				jsonOutput.append(output);
			}

		}catch(ClientProtocolException ex){
			ex.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		// Listeners receive error only when no response was read; otherwise loaded, whatever the HTTP status.
		if(resourceListeners != null){
			// When a reply was read, each listener is cast to ProductListener, so any listener
			// that does not implement it throws ClassCastException.
			for(RestfulResourceListener listener: resourceListeners){
				if(jsonOutput == null){
					listener.error(this);
				}else{
					((ProductListener)listener).loaded(jsonOutput.toString());
				}
			}
		}
		
	}
}

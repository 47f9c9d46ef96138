/*
 * Describes symptom-checker requests as a RestfulResource that only reads lists. Callers set
 * requestHeader to one of the four SYMPTOM_ constants and fill the matching parameters, and
 * getAllUri builds the path from them. setListJsonKeyName must be called separately with the same
 * constant so that listJsonKeyName names the list in the reply. The create, update, destroy and
 * load URIs, and loadJsonKeyName, are all null.
 */
package br.com.rentevia.jalmeren.api.models;

import java.net.URLEncoder;
import java.util.HashMap;

public class Symptom extends RestfulResource{
	
	private String symtomId;
	
	// attributesMap
	private String bodyPartId;
	private String bodyPartName;
	private String link;
	private String title;
	
	// getAllUri
	private String gender;
	private String Age;
	private String term;
	private String pageId;
	private String pageName;
	
	private String listJsonKeyName;
	private int requestHeader;
	
	/**
	 * Appended to every URI except the body-part list; it stays 0 unless setOemId is given the
	 * single value it accepts.
	 */
	private int oemId = 0;
	
	public static final int SYMPTOM_AREA = 0;
	public static final int SYMPTOM_SELECTION = 1;
	public static final int SYMPTOM_PAGE = 2;
	public static final int SYMPTOM_SEARCH = 3;

	public Symptom(){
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
	
	public String getAge() {
		return Age;
	}

	@Override
	public String getAllUri() {
		String uri = "";
		// requestHeader defaults to 0, so an unset instance requests the body-part list; a value
		// outside the four constants leaves the path empty.
		switch(requestHeader){
		case SYMPTOM_AREA:
			uri = "SymptomChecker/Native/BodyParts/List";
			break;
		case SYMPTOM_SELECTION:
			uri = "SymptomChecker/Native/DecisionGuide/List/" + getGender() +"/" + getAge() + "/" + getBodyPartId() + "/" + oemId;
			break;
		case SYMPTOM_PAGE:
			uri = "SymptomChecker/Native/DecisionGuide/Pages/" + getPageId() +"/"+ getPageName() + ":0/"+ oemId;
			break;
		case SYMPTOM_SEARCH:
			// Only the search term is URL-encoded, with the one-argument encode that uses the
			// platform default charset; gender, age, body part and page values go in as given.
			uri = "SymptomChecker/DecisionGuide/Search/"+ oemId +"/" + URLEncoder.encode(getTerm());
			break;
				
		}
		return uri;
	}

	@Override
	public String getAllUri(String param) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once into the inherited attributesMap field on first call and reused afterwards;
		// keys are JSON names, values field names.
		if(attributesMap == null){
			attributesMap = new HashMap<String, String>();
			attributesMap.put("symtomID", "symtomId");
			attributesMap.put("bodyPartId", "bodyPartId");
			attributesMap.put("bodyPartName", "bodyPartName");
			attributesMap.put("link", "link");
			attributesMap.put("title", "title");
		}
		return attributesMap;
	}
	
	public String getBodyPartId() {
		return bodyPartId;
	}
	public String getBodyPartName() {
		return bodyPartName;
	}
	public String getGender() {
		return gender;
	}
	public String getLink() {
		return link;
	}
	public String getListJsonKeyName() {
		return listJsonKeyName;
	}
	
	@Override
	public RestfulResource getNewInstance() {
		return new Symptom();
	}
	
	public String getPageId() {
		return pageId;
	}
	
	
	public String getPageName() {
		return pageName;
	}
	
	public int getRequestHeader() {
		return requestHeader;
	}

	public String getSymtomId() {
		return symtomId;
	}

	public String getTerm() {
		return term;
	}
	
	public String getTitle() {
		return title;
	}
    
	@Override
	public String listJsonKeyName() {
		// Null until setListJsonKeyName has been called.
		return getListJsonKeyName();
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
		return "symptomId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "symptomID";
	}

	public void setAge(String age) {
		Age = age;
	}

	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLink(String link) {
		this.link = link;
	}


	public void setListJsonKeyName(int type) {
		switch(type){
		case SYMPTOM_AREA:
			this.listJsonKeyName = "bodyPartList";
			break;
		case SYMPTOM_SELECTION:
			this.listJsonKeyName = "decisionGuideLinkList";
			break;
		case SYMPTOM_PAGE:
			// Page requests get an empty key, and an unknown type leaves the previous key in
			// place.
			this.listJsonKeyName = "";
			break;
		case SYMPTOM_SEARCH:
			this.listJsonKeyName = "decisionGuideLinkList";
			break;
				
		}
	}
	
	public void setOemId(int oem) {
		// Any other value is ignored, leaving oemId at its current value, 0 by default.
		if (oem == 55) {
			this.oemId = oem;
		}
	}
	
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	public void setRequestHeader(int requestHeader) {
		this.requestHeader = requestHeader;
	}
	public void setSymtomId(String symtomId) {
		this.symtomId = symtomId;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public void setTitle(String title) {
		this.title = title;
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

/*
 * Describes a searchable list resource whose category comes from categoryId, which the subclasses
 * set in their constructors. searchPenp builds a search path from the term and that category,
 * fetches it with the inherited get, and turns the penpList entries into batch through
 * loadFromJsonList. It then reports the outcome to listeners through notifyBatchLoadedSearched.
 * The load, create, update and destroy URIs are all null.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Penp extends RestfulResource{
	protected String id;
	protected String url;
	protected String title;
	protected String categoryId;
	/**
	 * Set and read only through the search-term accessors; searchPenp uses its argument instead.
	 */
	private String term;
	@Override
	public String primaryKeyName(){
		return null;
	}
	@Override
	public String listJsonKeyName() {
		return "penpList";
	}
	@Override
	public String loadJsonKeyName() {
		return null;
	}
	@Override
	public String remotePrimaryKeyName() {
		return null;
	}
	@Override
	public String loadUri() {
		return null;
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
	public String updateBatchUri() {
		return null;
	}
	@Override
	public String updateUri() {
		return null;
	}
	@Override
	public String getAllUri(){
		return "Search/Penp/List/*/"+categoryId+"/1/-1";
	}
	@Override
	public String getAllUri(String searchTerm) {
		// The term is percent-encoded as a single path segment, and the result count is capped
		// at 5000.
		return "Search/Penp/List/"+encodePathSegment(searchTerm)+"/"+categoryId+"/1/5000";
	}

	/**
	 * URLEncoder turns spaces into + and a literal + into %2B, so the replace rewrites only
	 * spaces: knee pain becomes knee%20pain. A null value becomes the text null.
	 */
	private static String encodePathSegment(String value){
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getId(){
		return id;
	}
	public String getUrl(){
		return url;
	}
	public String getTitle(){
		return title;
	}
	public String getCategoryId(){
		return categoryId;
	}
	public String getSearchTerm(){
		return term;
	}
	public void setId(String value){
		id = value;
	}
	public void setUrl(String value){
		url = value;
	}
	public void setTitle(String value){
		title = value;
	}
	public void setCategoryId(String value){
		categoryId = value;
	}
	public void setSearchTerm(String value){
		term = value;
	}

	public ArrayList<RestfulResource> searchPenp(String searchTerm){
		
		// On failure batch keeps its earlier contents; listeners are notified and batch is
		// returned either way.
		boolean success = get(getAllUri(searchTerm));
		if(success){
			batch = loadFromJsonList();
		}
		notifyBatchLoadedSearched(success);
		return batch;
	}
	
	/**
	 * Each listener gets searched with the batch on success, or error otherwise.
	 */
	public void notifyBatchLoadedSearched(boolean success){

		if(resourceListeners != null){
			for(RestfulResourceListener listener: resourceListeners){
				if(success){
					listener.searched(this, batch);
				}else{
					listener.error(this);
				}
			}
		}
	}
	@Override
	public RestfulResource getNewInstance() {
		return new Penp();
	}
	@Override
	public HashMap<String, String> getAttributesMap() {
		if(attributesMap==null) {
			attributesMap = new HashMap<String,String>();
			attributesMap.put("id", "id");
			attributesMap.put("url", "url");
			attributesMap.put("title", "title");
		}
		return attributesMap;
	}
	
}

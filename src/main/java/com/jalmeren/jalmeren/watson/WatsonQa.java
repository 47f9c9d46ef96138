/*
 * A RESTful resource for a searchable list filtered by category. It holds id, url, title,
 * categoryId and a search term. The getAllUri overloads and listJsonKeyName are its only methods
 * here that return non-null paths or keys. searchPenp encodes the term, fetches the list path with
 * the inherited get, and on success parses the "penpList" array into batch. It then notifies
 * listeners with the outcome.
 */
package com.jalmeren.jalmeren.watson;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WatsonQa extends RestfulResource {
	

    
    protected String id;
    protected String url;
    protected String title;
    protected String categoryId;
    /**
     * Not used in building URIs here; WatsonController posts it directly through getSearchTerm.
     */
    private String term;
    
   
    public String getSearchTerm() {
		return term;
	}
    
    public void setSearchTerm(String term) {
		this.term=term;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
    
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
    public HashMap<String, String> getAttributesMap() {
        /*
         * Lazy load the map to avoid creating the map for every instance
         */
        if (attributesMap == null) {
            attributesMap = new HashMap<String, String>();

            // Only id, url and title are mapped, each to the same name; categoryId and the search
            // term are not part of the map.
            attributesMap.put("id", "id");
            attributesMap.put("url", "url");
            attributesMap.put("title", "title");

        }
        return attributesMap;
    }

    //Batch uri
    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String getAllUri ()
    {
    	return "Search/Penp/List/*/" + this.categoryId + "/1/-1";
    }
    
    @Override
    public String getAllUri (String term)
    {
    	// The term goes into the path as given, so the caller must encode it; searchPenp with
    	// "back pain" and categoryId "3" yields "Search/Penp/List/back%20pain/3/1/5000".
    	return "Search/Penp/List/" + term + "/" + this.categoryId + "/1/5000";
    }
    
    
    //Single uri's
    @Override
    public String createUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }

    @Override
    public String destroyUri() {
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

	@Override
	public RestfulResource getNewInstance() {
		return new WatsonQa();
	}
	
	@Override
    public String loadJsonKeyName() {
        return null;
    }

    @Override
    public String listJsonKeyName() {
        // Name of the JSON array that the list response is parsed from.
        return "penpList";
    }
    
    public  ArrayList<RestfulResource>  searchPenp(String term)
    {
    	// The term is percent-encoded as a single path segment, with spaces as %20.
    	String encodedTerm;
    	try {
    		// URLEncoder uses form encoding, which writes spaces as '+'. Replacing '+' with %20
    		// suits a path segment, and a literal '+' in the term was already encoded as %2B, so
    		// it is not affected. A null term throws.
    		encodedTerm = URLEncoder.encode(term, "UTF-8").replace("+", "%20");
    	} catch (UnsupportedEncodingException e) {
    		// Every Java platform must support UTF-8, so this branch is not expected to run.
    		throw new IllegalStateException(e);
    	}
    	boolean success = get(getAllUri(encodedTerm));
        if (success) {
            // On failure batch is not reassigned, so the previous contents are returned.
            batch = loadFromJsonList();
        }
        // Listeners are told the outcome before the batch is returned to the caller.
        notifyBatchLoadedSearched(success);
        return batch;
    }
    
    /**
     * Calls searched with the current batch on every registered listener on success, or error
     * otherwise; nothing happens when there is no listener list.
     */
    public void notifyBatchLoadedSearched(boolean success){
    	if (null != resourceListeners) {
    		for (RestfulResourceListener listener : resourceListeners) {
    			if (success) {
    				listener.searched(this, batch);
    			} else {
    				listener.error(this);
    			}
    		}
    	}
    }
    
}

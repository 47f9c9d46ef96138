/*
 * Fetches UV index data for a place from a remote REST service and notifies registered listeners.
 * A caller sets either city and state or a zip code, then calls the matching lookup method. That
 * method builds a path and calls get, which stores the first element of the returned JSON array in
 * the inherited json field. The lookup then copies named keys from json into this object and
 * reports success or error to each listener.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.UVIndexListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class UVIndex extends RestfulResource {

	private String city;
	private String state;
	private String uvAlert;
	private String uvIndex;
	private String zip;

	@Override
	public String createBatchUri() {
		return "";
	}

	@Override
	public String createUri() {
		return "";
	}

	@Override
	public String destroyBatchUri() {
		return "";
	}

	@Override
	public String destroyUri() {
		return null;
	}

	@Override
	public boolean get(String uri) {
		boolean success = false; 
		HttpResponse response;
		
		try {
			httpClient = getThreadSafeClient();
			httpClient.getConnectionManager().closeExpiredConnections();
			HttpGet request = new HttpGet(REMOTE_URL+uri);
			request.addHeader( "accept", "application/json" );
			response = httpClient.execute( request );
			BufferedReader in = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );
			StringBuffer result = new StringBuffer();
			String line = "";

			while ( ( line = in.readLine() ) != null ) {
			    result.append( line );
			}
			
			try {
				// The body must be a non-empty JSON array. A JSON object or an empty array throws
				// here and is only printed, so json is left unchanged rather than cleared.
				json = ((JsonArray) new JsonParser().parse(result.toString())).get( 0 ).getAsJsonObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED )
				success = true;
			else
				if ( json != null )
					remoteError = json.get("errorMessage").toString().replace("\"", "");
			
			response.getEntity().consumeContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This runs after any caught failure as well as on success, so the connection manager is
		// shut down after every call.
		httpClient.getConnectionManager().shutdown();
		
		return success;
	}

	@Override
	public String getAllUri() {
		// Builds the same path as getUVIndexByZipCode, but without trimming the zip.
		return "ExternalData/UVIndex/"+getZip();
	}

	@Override
	public String getAllUri(String uri) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Created lazily, so this never returns null.
		if ( attributesMap == null )
			attributesMap = new HashMap<String, String>();
		return attributesMap;
	}

	public String getCity() {
		return city;
	}
	
	@Override
	public RestfulResource getNewInstance() {
		return new UVIndex();
	}

	public String getState() {
		return state;
	}

	public boolean getUVIndexByCityAndState() {
		// Spaces in the city are encoded, so city "Porto Alegre" and state "RS " request
		// ExternalData/UVIndex/Porto%20Alegre/RS. A null city or state throws before any request
		// is made.
		boolean success = get("ExternalData/UVIndex/"+getCity().replaceAll(" ", "%20")+"/"+getState().trim());
		
		if ( success )
			try {
				// Values are read with getAsString, so they carry no surrounding JSON quotes. A
				// missing key throws, and that marks the whole load as failed.
				setCity(json.get("CITY").getAsString());
				setState(json.get("STATE").getAsString());
				setUvAlert(json.get("UV_ALERT").getAsString());
				setUvIndex(json.get("UV_INDEX").getAsString());
			} catch (Exception e) {
				success = false;
			}
		
		// Listeners hear about both outcomes, using the same loop as notifyUVLoaded.
		if ( resourceListeners != null )
			for ( RestfulResourceListener listener : resourceListeners )
				if ( success )
					((UVIndexListener)listener).uvLoaded(this);
				else
					listener.error(this);
		
		return success;
	}
	
	public boolean getUVIndexByZipCode() {
		// The server's ZIP_CODE replaces the zip that was sent. City and state are not touched by
		// this lookup.
		boolean success = get("ExternalData/UVIndex/"+getZip().trim());
		
		if ( success )
			try {
				setZip(json.get("ZIP_CODE").getAsString());
				setUvIndex(json.get("UV_INDEX").getAsString());
				setUvAlert(json.get("UV_ALERT").getAsString());
			} catch (Exception e) {
				success = false;
			}
		
		if ( resourceListeners != null )
			for ( RestfulResourceListener listener : resourceListeners )
				if ( success )
					((UVIndexListener)listener).uvLoaded(this);
				else
					listener.error(this);
		
		return success;
	}
	
	public String getUvAlert() {
		return uvAlert;
	}

	public String getUvIndex() {
		return uvIndex;
	}

	public String getZip() {
		return zip;
	}

	@Override
	public String listJsonKeyName() {
		return "";
	}

	@Override
	public String loadJsonKeyName() {
		return "";
	}

	@Override
	public String loadUri() {
		return null;
	}
	
	public void notifyUVLoaded(boolean success) {
		// On success, each listener is cast to UVIndexListener, so a listener that does not
		// implement it throws here.
		if ( resourceListeners != null )
			for ( RestfulResourceListener listener : resourceListeners )
				if ( success )
					((UVIndexListener)listener).uvLoaded(this);
				else
					listener.error(this);
	}

	@Override
	public String primaryKeyName() {
		return "";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "";
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUvAlert(String uvAlert) {
		this.uvAlert = uvAlert;
	}

	public void setUvIndex(String uvIndex) {
		this.uvIndex = uvIndex;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	@Override
	public String updateBatchUri() {
		return "";
	}
	
	@Override
	public String updateUri() {
		return null;
	}

}

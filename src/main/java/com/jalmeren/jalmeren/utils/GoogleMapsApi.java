/*
 * Runs one request to the Google Maps Geocoding web service on a background thread and hands the
 * parsed JSON reply to a screen. Callers set it up through the setters before execute. A non-null
 * city and state select a lookup by address; otherwise the stored latitude and longitude select a
 * reverse lookup. doInBackground downloads and parses the reply and stores it in the json field.
 * It then passes the reply to the providers screen if one is set, else to the BaseView listener,
 * still on the background thread rather than in onPostExecute. The String result is the same text
 * on success and failure, so callers learn the outcome only through that callback.
 */
package com.jalmeren.jalmeren.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.util.Log;

import com.jalmeren.jalmeren.activities.findproviders.ProvidersActivity;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoogleMapsApi extends AsyncTask<String, Integer, String> {
	private double latitude, longitude;
	private ContextWrapper context;
	private JsonObject json;
	private BaseView listener;
	private String city, state;
	private ProvidersActivity providersListener;
	
	public GoogleMapsApi() {
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(ContextWrapper context) {
		this.context = context;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public JsonObject getJson() {
		return json;
	}

	public void setJson(JsonObject json) {
		this.json = json;
	}

	public BaseView getListener() {
		return listener;
	}

	public void setListener(BaseView listener) {
		this.listener = listener;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ProvidersActivity getProvidersListener() {
		return providersListener;
	}

	public void setProvidersListener(ProvidersActivity providersListener) {
		this.providersListener = providersListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d("[GoogleMapsApi]#onPreExecute", "");
	}

	@Override
	protected String doInBackground(String... params) {
		
		HttpClient httpClient = new DefaultHttpClient();
        String url = "";
		// Both city and state are needed; with either missing, the coordinates are used, including
		// their 0.0 defaults if they were never set.
		if(city != null && state != null){
			try {
				url = "https://maps.googleapis.com/maps/api/geocode/json" +
						"?address=" + URLEncoder.encode(city, "UTF-8") 
						+ "+" 
						+ URLEncoder.encode(state, "UTF-8") +
						"&sensor=true";
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}else{
        url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + getLatitude() + "," + getLongitude() + "&sensor=true";}

        HttpGet httpGet = new HttpGet(url);

        byte[] response;

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);

            HttpEntity entity;
            InputStream inputStream;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
            // Only status 200 is parsed; any other status becomes an IOException, so it takes the
            // same logged path as network errors.
            if (statusCode == 200) {
                entity = httpResponse.getEntity();
                inputStream = entity.getContent();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The 512-byte buffer is reused for each read, and only the resp bytes actually
                // read are copied into out.
                response = new byte[512];
                int resp = -1;
                while ((resp = inputStream.read(response)) != -1)
                    out.write(response, 0, resp);

                // Decodes the bytes with the platform default charset.
                String jsonResp = new String(out.toByteArray());
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(jsonResp).getAsJsonObject();
				setJson(jsonObject);
				// Exactly one receiver is called: providersListener when it is set, otherwise
				// listener, which must then be non-null or the exception is logged below.
				if(providersListener != null){
				providersListener.gotMapsAddresses(getJson());}else{
					listener.gotMapsAddresses(getJson());
				}
            } else {
                throw new IOException("Invalid response from server: " +
                        statusLine.toString());
            }

        } catch (Exception e) {
            Log.e("[GoogleMapsApi]#doInBackground", "Geocode request failed", e);
            // Failures end here after logging, and no listener is called, so a screen waiting on
            // gotMapsAddresses receives nothing.
            return "All Done!";
        }

        return "All Done!";
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Log.d("[GoogleMapsApi]#onProgressUpdate", "");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("[GoogleMapsApi]#onPostExecute", "");
	}
}

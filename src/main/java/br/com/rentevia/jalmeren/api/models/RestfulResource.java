/*
 * Base of the API models: each subclass names its URIs, list key and primary key, and maps remote
 * JSON keys to property names. A CRUD call builds a JSON body from the mapped getters and sends it
 * through execute on a fresh HTTP client, on the calling thread. The answer is kept in json and
 * any failure reason in remoteError. The answer is then mapped back through the setters by
 * reflection, and each registered listener gets either the matching success callback or error. The
 * batch list is shared state: all and search replace it on success, and the batch calls send it.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.LayeredSchemeSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base of every model of the REST API. A subclass names its URIs, its JSON keys and the map from
 * remote JSON key to local property; this class makes the requests (synchronously, on the caller's
 * thread), maps the JSON answer onto the properties through their getters and setters, and tells
 * the registered listeners how each request ended.
 */
public abstract class RestfulResource {
	/** Host (and port) of the API server; a setting: system property rentevia.remote.ip. */
	public static String REMOTE_IP = System.getProperty("rentevia.remote.ip", "rest.jalmeren.example");
	/** Base URL the relative URIs are appended to, ending in "/"; system property rentevia.remote.url. */
	public static String REMOTE_URL = System.getProperty("rentevia.remote.url", "https://" + REMOTE_IP + "/");
	/** When false each request and its answer are printed; system property rentevia.production. */
	public static boolean IS_PRODUCTION = Boolean.getBoolean("rentevia.production");
	/**
	 * The 26 capital letters A to Z in order, one string each.
	 */
	public static String[] ALPHABET = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	// transient: models travel as Gson text between screens, and these would drag the listeners along
	protected transient HashMap<String, String> attributesMap;
	/**
	 * Holds the list that all and search load and that createBatch, updateBatch and destroyBatch
	 * send. It starts empty and is not null unless setBatch passes null.
	 */
	protected transient ArrayList<RestfulResource> batch = new ArrayList<RestfulResource>();
	/**
	 * The parsed object of the most recent answer that was a JSON object; getResourcesByIndex,
	 * load and create read it after a request.
	 */
	protected transient JsonObject json;
	protected transient String remoteError;
	protected transient ArrayList<RestfulResourceListener> resourceListeners = new ArrayList<RestfulResourceListener>();
	protected transient String userId;
	protected transient User user;
	/**
	 * Points to the client of the latest request, which execute has already shut down by the time
	 * it returns.
	 */
	protected transient DefaultHttpClient httpClient;
	protected transient boolean isBatch;
	protected transient String startDateFilter;
	protected transient String endDateFilter;
	protected transient String tempPassword;
	private transient String rawJson;
	private transient JsonElement jsonResponse;
	private transient boolean header;

	public abstract String createBatchUri();

	public abstract String createUri();

	public abstract String destroyBatchUri();

	public abstract String destroyUri();

	public abstract String getAllUri();

	public abstract String getAllUri(String filter);

	public abstract HashMap<String, String> getAttributesMap();

	public abstract RestfulResource getNewInstance();

	public abstract String listJsonKeyName();

	public abstract String loadUri();

	public abstract String primaryKeyName();

	public abstract String remotePrimaryKeyName();

	public abstract String updateBatchUri();

	public abstract String updateUri();

	public String loadJsonKeyName() {
		return null;
	}

	// ---- HTTP

	/** A new client for each request: http, and https through the JVM's own TLS. */
	public DefaultHttpClient getThreadSafeClient() {
		// Builds a new registry, connection manager and client on each call, so no connection is
		// kept between requests. execute and FileUpload.create each shut down the client they get.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new TlsSocketFactory()));
		return new DefaultHttpClient(new ThreadSafeClientConnManager(registry));
	}

	/**
	 * TLS sockets from javax.net.ssl with the host name checked in the handshake. HttpClient's own
	 * conn.ssl.SSLSocketFactory is not used: the Android framework holds an older class of that name
	 * which wins under Robolectric.
	 */
	private static class TlsSocketFactory implements LayeredSchemeSocketFactory {
		@Override
		public Socket createSocket(HttpParams params) {
			// Returns an unconnected socket; connectSocket connects it and then layers TLS over
			// it.
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
			Socket plain = socket != null ? socket : new Socket();
			if (local != null) {
				plain.bind(local);
			}
			// The connection and read timeouts come from the request parameters; a value of zero
			// means no timeout for java.net.Socket.
			plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			// The host name, not the resolved address, is passed on so that the certificate check
			// and server name indication use the name the URL gave.
			String host = remote instanceof HttpInetSocketAddress ? ((HttpInetSocketAddress) remote).getHttpHost().getHostName() : remote.getHostString();
			return createLayeredSocket(plain, host, remote.getPort(), true);
		}

		@Override
		public Socket createLayeredSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, port, autoClose);
			SSLParameters parameters = ssl.getSSLParameters();
			// The HTTPS identification algorithm makes the handshake reject a certificate that
			// does not match the host; a plain SSLSocket does not check the name by itself.
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			// The handshake runs here so that a failed certificate or name check surfaces as an
			// IOException while connecting.
			ssl.startHandshake();
			return ssl;
		}

		@Override
		public boolean isSecure(Socket socket) {
			return true;
		}
	}

	public boolean get(String uri) {
		HttpGet get = new HttpGet(REMOTE_URL + uri);
		return execute(get);
	}

	public boolean post(String uri, String body) {
		return send(new HttpPost(REMOTE_URL + uri), body);
	}

	public boolean put(String uri, String body) {
		return send(new HttpPut(REMOTE_URL + uri), body);
	}

	private boolean send(HttpEntityEnclosingRequestBase request, String body) {
		try {
			// A null body is sent as an empty entity. If building the entity fails, the catch
			// returns false before any request is made, and the calling CRUD method then reports
			// error.
			StringEntity entity = new StringEntity(body == null ? "" : body, "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			request.setEntity(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return execute(request);
	}

	/**
	 * Sends the request and keeps its answer: the raw text, the parsed object in json, and the
	 * server's errorMessage in remoteError when the status is not 200 or 201.
	 */
	private boolean execute(HttpRequestBase request) {
		boolean success = false;
		DefaultHttpClient client = getThreadSafeClient();
		this.httpClient = client;
		try {
			request.addHeader("accept", "application/json");
			HttpResponse response = client.execute(request);
			StringBuilder buffer = new StringBuilder();
			if (response.getEntity() != null) {
				// readLine drops line breaks, so the kept body is the answer's lines joined
				// without them; JSON parsing does not need them.
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					buffer.append(line);
				}
				// Releases the entity's stream so the connection can be closed cleanly.
				response.getEntity().consumeContent();
			}
			String body = buffer.toString();
			rawJson = body;
			if (!IS_PRODUCTION) {
				System.out.println("JALMEREN " + request.getMethod());
				System.out.println(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTimeInMillis()));
				System.out.println("REQUEST URL: " + request.getURI());
				System.out.println("RESPONSE: " + body);
			}
			// These exact plain-text bodies mark an empty result and count as failure whatever the
			// status, with the text kept as remoteError. The finally block still shuts the client
			// down.
			if ("Records not found.".equals(body) || "No records found.".equals(body) || "No records found".equals(body)) {
				remoteError = body;
				return false;
			}
			// An empty body leaves json and jsonResponse as they were. A body that parses as an
			// array sets jsonResponse, but getAsJsonObject then throws, so json stays as it was.
			if (!"".equals(body)) {
				try {
					jsonResponse = new JsonParser().parse(body);
					json = jsonResponse.getAsJsonObject();
				} catch (Exception ex) {
					remoteError = "Invalid username or password";
				}
			}
			int status = response.getStatusLine().getStatusCode();
			// Only 200 and 201 succeed. Otherwise remoteError takes the server's errorMessage with
			// its quotes stripped, or else the status line, such as "HTTP/1.1 500 Internal Server
			// Error".
			if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED) {
				success = true;
			} else if (json != null && json.get("errorMessage") != null) {
				remoteError = json.get("errorMessage").toString().replace("\"", "");
			} else {
				remoteError = response.getStatusLine().toString();
			}
		} catch (Exception ex) {
			// Network and protocol failures end here, and the exception's message, which may be
			// null, becomes remoteError.
			ex.printStackTrace();
			remoteError = ex.getMessage();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return success;
	}

	// ---- JSON and properties

	private static String capitalize(String name) {
		// Upper-cases the first character to form the reflective accessor names, so "reminderId"
		// gives "ReminderId"; an empty name throws.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/** Sets each mapped property from the JSON object through its String setter. */
	public void loadFromJson(JsonObject object) {
		for (Map.Entry<String, String> entry : getAttributesMap().entrySet()) {
			try {
				// Only a public setter taking one String is found. A mapped property without one
				// throws, the error is printed, and the loop continues with the other entries.
				Method method = getClass().getMethod("set" + capitalize(entry.getValue()), String.class);
				if (object.get(entry.getKey()) != null) {
					// toString gives the JSON text and every double quote is removed, so "Ann"
					// becomes Ann and 12 becomes 12, while an object value keeps its text minus
					// the quotes. A JSON null becomes "null" and then "". A key absent from the
					// object leaves the property unchanged.
					String value = object.get(entry.getKey()).toString().replace("\"", "");
					if (value.equals("null")) {
						value = "";
					}
					method.invoke(this, value);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public String getJsonString() {
		return getJsonString(this);
	}

	/** The mapped properties of the resource as a flat JSON object of strings. */
	public String getJsonString(RestfulResource resource) {
		StringBuilder str = new StringBuilder("{");
		for (Map.Entry<String, String> entry : resource.getAttributesMap().entrySet()) {
			try {
				Method method = resource.getClass().getMethod("get" + capitalize(entry.getValue()));
				String value = String.valueOf(method.invoke(resource));
				// A null getter result prints as "null" and is sent as "". Every value goes out as
				// a string, as in {"name": "Ann", "zip": "123"}, with the key order set by the
				// HashMap.
				str.append("\"" + entry.getKey() + "\": \"" + (value.equals("null") ? "" : value) + "\", ");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		str.append("}");
		// Each pair ends in ", ", and this removes the last one; an empty map gives {}.
		return str.toString().replace(", }", "}");
	}

	public String getDeleteJsonString() {
		// For user 7 and reminder 42 this gives {"userID":"7","reminderID":"42"}.
		return "{\"userID\":\"" + getUserId() + "\",\"" + remotePrimaryKeyName() + "\":\"" + getPrimaryKeyValue() + "\"}";
	}

	public String getBatchJsonString(String userId) {
		StringBuilder str = new StringBuilder("{\"userID\":\"" + userId + "\",\"" + listJsonKeyName() + "\":[");
		if (batch != null) {
			for (int i = 0; i < batch.size(); i++) {
				// Items use this flat form even when a subclass overrides the no-argument
				// getJsonString, so only each item's mapped properties are sent. For example:
				// {"userID":"7","emergencyContactList":[{...},{...}]}.
				str.append(i > 0 ? "," : "").append(getJsonString(batch.get(i)));
			}
		}
		return str.append("]}").toString();
	}

	public ArrayList<RestfulResource> loadFromJsonList() {
		return getResourcesByIndex(listJsonKeyName());
	}

	/** The items of the array under the key of the last answer, each mapped onto a new instance. */
	public ArrayList<RestfulResource> getResourcesByIndex(String key) {
		ArrayList<RestfulResource> list = new ArrayList<RestfulResource>();
		if (json == null) {
			return list;
		}
		JsonArray array;
		try {
			// getAsJsonArray throws when the key holds something other than an array and returns
			// null when the key is absent; both cases give an empty list.
			array = json.getAsJsonArray(key);
		} catch (Exception ex) {
			return list;
		}
		if (array == null) {
			return list;
		}
		for (JsonElement element : array) {
			// The new instances come from getNewInstance and carry no user id or listeners.
			RestfulResource resource = getNewInstance();
			resource.loadFromJson(element.getAsJsonObject());
			list.add(resource);
		}
		return list;
	}

	private Object getPrimaryKeyValue() {
		try {
			// Returns null when the key name is null, the getter is missing or the call fails.
			return getClass().getMethod("get" + capitalize(primaryKeyName())).invoke(this);
		} catch (Exception ex) {
			return null;
		}
	}

	private void setPrimaryKeyValue(String value) {
		try {
			getClass().getMethod("set" + capitalize(primaryKeyName()), String.class).invoke(this, value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isNewRecord() {
		// A model without a primary key always counts as new, so save always creates it.
		if (primaryKeyName() == null) {
			return true;
		}
		Object value = getPrimaryKeyValue();
		// null, "" and "0" all mark a record that is not yet stored.
		return value == null || "".equals(value.toString()) || "0".equals(value.toString());
	}

	// ---- CRUD

	public ArrayList<RestfulResource> all() {
		boolean success = get(getAllUri());
		if (success) {
			// batch is replaced only on success; after a failure the previous list is returned.
			batch = loadFromJsonList();
		}
		notifyBatchLoaded(success);
		return batch;
	}

	public ArrayList<RestfulResource> search(String term) {
		// Only spaces are encoded, as %20; a null term is passed to getAllUri as null.
		boolean success = get(getAllUri(term == null ? null : term.replace(" ", "%20")));
		if (success) {
			batch = loadFromJsonList();
		}
		notifyBatchLoaded(success);
		return batch;
	}

	public boolean load() {
		boolean success = get(loadUri());
		if (success && json != null) {
			String key = loadJsonKeyName();
			// When loadJsonKeyName is set, the properties come from the object under that key;
			// otherwise they come from the top-level answer.
			loadFromJson(key != null && !key.equals("") ? json.getAsJsonObject(key) : json);
		}
		notifyLoaded(success);
		return success;
	}

	public boolean create() {
		boolean success = post(createUri(), getJsonString());
		if (success && json != null && remotePrimaryKeyName() != null && json.get(remotePrimaryKeyName()) != null) {
			// The server's key is copied into the local primary key with its quotes stripped, so a
			// later save updates instead of creating.
			setPrimaryKeyValue(json.get(remotePrimaryKeyName()).toString().replace("\"", ""));
		}
		notifyCreated(success);
		return success;
	}

	public boolean create(String body) {
		boolean success = post(createUri(), body);
		notifyCreated(success);
		return success;
	}

	public boolean update() {
		// Updates are sent with POST, like every other write here.
		boolean success = post(updateUri(), getJsonString());
		notifyUpdated(success);
		return success;
	}

	public boolean save() {
		return isNewRecord() ? create() : update();
	}

	public boolean destroy() {
		boolean success = post(destroyUri(), getDeleteJsonString());
		// Listeners are told before the key is cleared, so they still see the stored key;
		// afterwards isNewRecord is true.
		notifyDestroyed(success);
		if (success) {
			setPrimaryKeyValue(null);
		}
		return success;
	}

	public boolean createBatch() {
		// Sends the batch list under listJsonKeyName with the current user id, and listeners get
		// that same batch on success.
		boolean success = post(createBatchUri(), getBatchJsonString(getUserId()));
		notifyBatchCreated(success);
		return success;
	}

	public boolean updateBatch() {
		boolean success = post(updateBatchUri(), getBatchJsonString(getUserId()));
		notifyBatchUpdated(success);
		return success;
	}

	public boolean destroyBatch() {
		boolean success = post(destroyBatchUri(), getBatchJsonString(getUserId()));
		notifyBatchDestroyed(success);
		return success;
	}

	// ---- listeners

	public void addResourceListener(RestfulResourceListener listener) {
		resourceListeners.add(listener);
	}

	public void clearResourceListeners() {
		resourceListeners.clear();
	}

	protected void notifyLoaded(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			// Each listener gets either the success callback or error(this), never both; the same
			// holds for every notify method below.
			if (success) listener.loaded(this); else listener.error(this);
		}
	}

	protected void notifyCreated(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.created(this); else listener.error(this);
		}
	}

	protected void notifyUpdated(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.updated(this); else listener.error(this);
		}
	}

	protected void notifyDestroyed(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.destroyed(this); else listener.error(this);
		}
	}

	protected void notifyBatchLoaded(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.batchLoaded(this, batch); else listener.error(this);
		}
	}

	protected void notifyBatchCreated(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.batchCreated(this, batch); else listener.error(this);
		}
	}

	protected void notifyBatchUpdated(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.batchUpdated(this, batch); else listener.error(this);
		}
	}

	protected void notifyBatchDestroyed(boolean success) {
		for (RestfulResourceListener listener : resourceListeners) {
			if (success) listener.batchDestroyed(this, batch); else listener.error(this);
		}
	}

	// ---- accessors

	public JsonObject getJson() {
		return json;
	}

	public void setJson(JsonObject json) {
		this.json = json;
	}

	public String getRawJson() {
		return rawJson;
	}

	public JsonElement getJsonResponse() {
		return jsonResponse;
	}

	public String getRemoteError() {
		return remoteError;
	}

	public String getRemoteUrl() {
		return REMOTE_URL;
	}

	public ArrayList<RestfulResource> getBatch() {
		return batch;
	}

	public void setBatch(ArrayList<RestfulResource> batch) {
		this.batch = batch;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		// A null user leaves the previous userId in place.
		if (user != null) {
			setUserId(user.getUserId());
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStartDateFilter() {
		return startDateFilter;
	}

	public void setStartDateFilter(String startDateFilter) {
		this.startDateFilter = startDateFilter;
	}

	public String getEndDateFilter() {
		return endDateFilter;
	}

	public void setEndDateFilter(String endDateFilter) {
		this.endDateFilter = endDateFilter;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}
}

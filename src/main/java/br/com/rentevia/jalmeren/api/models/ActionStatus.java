/*
 * Models the status of a reminder action for one user and talks to the Reminders endpoints over
 * HTTP. all() fetches the list through its own get(), which parses the body into json and stamps
 * userID onto it; loadFromJsonList then copies that userID into every list item before building
 * ActionStatus objects, and all() sorts them by timeTaken. complete(), skip() and remove()
 * hand-build a JSON body, post it and tell each registered listener the outcome. Times travel as
 * epoch-millisecond strings, and the WithTimezone getters shift them by the local zone offset
 * before sending.
 */
package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.ActionStatusListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class ActionStatus extends RestfulResource {
	/**
	 * Display text; setNotes fills it with "Take:" plus a medication name when the notes carry a
	 * medicationID.
	 */
	private String name = "";
	// id
	private String actionStatusId = "";
	private String actionId = "";
	/**
	 * Epoch milliseconds as text; remove() and getBatchJsonString send it as is, while complete()
	 * and skip() send the zone-shifted value from calendarDateTime.
	 */
	private String actionTime = "";
	private String active = "";
	private String notes = "";
	private String reminderId = "";
	/**
	 * Epoch milliseconds as text; all() sorts on it, and skip() sends the current time in its
	 * place.
	 */
	private String timeTaken = "";
	/**
	 * Epoch milliseconds as text, read by getReminderCreatedAtWithTimezone.
	 */
	private String reminderCreatedAt = "";
	// flag
	private boolean completed;
	// object
	private Calendar calendarDateTime;

	@Override
	public ArrayList<RestfulResource> all() {
		// Cleared first so a failed request returns an empty list rather than an older batch.
		batch = new ArrayList<RestfulResource>();

		// load the batch from the server
		ArrayList<RestfulResource> newBatch = new ArrayList<RestfulResource>();
		boolean success = get(getAllUri());
		if (success) {
			newBatch = loadFromJsonList();
			// sort by time taken
			for (int i = 0; i < newBatch.size(); i++) {
				// Compares every pair (i, j) and swaps when item i is earlier than item j; this
				// full double pass leaves the list in ascending timeTaken. With times 3, 1, 2:
				// i=1, j=0 swaps to 1, 3, 2, then i=2, j=1 swaps to 1, 2, 3.
				for (int j = 0; j < newBatch.size(); j++) {
					Calendar calTmp = Calendar.getInstance();
					Calendar cal = Calendar.getInstance();
					// A timeTaken that is null or not a number prints the exception and leaves
					// that Calendar at the moment it was created, so such items sort near the
					// current time.
					try {
						calTmp.setTimeInMillis(Long.parseLong(((ActionStatus) newBatch.get(i)).getTimeTaken()));
						cal.setTimeInMillis(Long.parseLong(((ActionStatus) newBatch.get(j)).getTimeTaken()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (calTmp.before(cal)) {
						// swap
						RestfulResource tmpResource = newBatch.get(i);
						newBatch.set(i, newBatch.get(j));
						newBatch.set(j, tmpResource);
					}
				}
			}
			batch = newBatch;
		}

		// Listeners hear the outcome whether or not the fetch succeeded, once batch is settled.
		notifyBatchLoaded(success);
		return batch;
	}

	private static String toJsonString(String value) {
		// Quotes and escapes a value as a JSON string, so the text say hi becomes "say hi" with
		// its quotes; null becomes the quoted word null, which getBatchJsonString later strips to
		// an empty string.
		return value == null ? "\"null\"" : new JsonPrimitive(value).toString();
	}

	public boolean complete() {
		// actionID and reminderID go in unquoted, so they must hold numeric text for the body to
		// be valid JSON; actionTime is the zone-shifted value, and the text fields pass through
		// toJsonString.
		String dataJSON = "{\"timeTaken\":" + toJsonString(getTimeTaken()) + ", \"actionID\":" + getActionId() + ", \"userID\":" + toJsonString(getUserId())
				+ ", \"notes\":" + toJsonString(getNotes()) + ", \"completed\":" + isCompleted() + ", \"actionTime\":" + getActionTimeWithTimezone() + ", \"reminderID\":" + getReminderId() + "}";

		boolean success = post(createUri(), dataJSON);

		// Each registered listener gets completed on success or error otherwise; on success every
		// listener must be an ActionStatusListener, or the cast throws ClassCastException.
		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((ActionStatusListener) resourceListener).completed(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	@Override
	public String createBatchUri() {
		return "Reminders/TakeActionList";
		
	}

	@Override
	public String createUri() {
		// Relative path that the request methods append to REMOTE_URL; complete() and skip() both
		// post here, while remove() posts to destroyUri.
		return "Reminders/TakeAction";
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "Reminders/RemoveActionTaken";
	}

	@Override
	public boolean get(String uri) {
		boolean success = false;
		try {
			// create the httpClient if not already set
			this.httpClient = getThreadSafeClient();
			// close expired connections
			this.httpClient.getConnectionManager().closeExpiredConnections();

			// Paths are appended to REMOTE_URL with no separator added, so they carry no leading
			// slash.
			HttpGet get = new HttpGet(REMOTE_URL + uri);
			get.addHeader("accept", "application/json");
			HttpResponse response = this.httpClient.execute(get);
			BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			StringBuffer buffer = new StringBuffer();
			String output = "";
			// Lines are joined without their line breaks, and the whole body is read before any
			// check runs.
			while ((output = br.readLine()) != null) {
				buffer.append(output);
			}

			if (!IS_PRODUCTION) {
				// print debugging information
				System.out.println("JALMEREN GET");
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				System.out.println(dateFormat.format(Calendar.getInstance().getTimeInMillis()));
				System.out.println("REQUEST URL: " + get.getURI());
				System.out.println("RESPONSE: " + buffer.toString());
			}

			// An empty body skips parsing and falls through to the status check, leaving json as
			// it was; the three not-found texts instead record remoteError and return false
			// whatever the status code.
			if ("".equals(buffer.toString()) || "Records not found.".equals(buffer.toString()) || "No records found.".equals(buffer.toString())
					|| "No records found".equals(buffer.toString())) {
				if ("Records not found.".equals(buffer.toString()) || "No records found.".equals(buffer.toString())
						|| "No records found".equals(buffer.toString())) {
					remoteError = buffer.toString();
					// close connection
					httpClient.getConnectionManager().shutdown();
					response.getEntity().consumeContent();
					return false;
				}
			} else {
				// A body that is not a JSON object sets remoteError to the login message and
				// carries on; success still depends only on the status code.
				try {
					// parse the raw json
					json = new JsonParser().parse(buffer.toString()).getAsJsonObject();
					// userID is stamped onto the parsed object so loadFromJsonList can copy it
					// into each list item.
					json.addProperty("userID", userId);
				} catch (Exception ex) {
					// failed to parse the json
					remoteError = "Invalid username or password";
					ex.printStackTrace();
				}
			}

			// Only 200 or 201 counts as success; otherwise errorMessage from json is copied with
			// its quotes removed, so "Bad request" is stored as Bad request.
			if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) || (response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED)) {
				success = true;
			} else {
				if (json != null) {
					remoteError = json.get("errorMessage").toString().replace("\"", "");
				}
			}
			response.getEntity().consumeContent();
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The connection manager is shut down after every request, and getThreadSafeClient is
		// called again at the start of the next one.
		httpClient.getConnectionManager().shutdown();

		return success;
	}

	public String getActionId() {
		return actionId;
	}

	public String getActionStatusId() {
		return actionStatusId;
	}

	public String getActionTime() {
		return actionTime;
	}

	public String getActionTimeWithTimezone() {
		// Reads calendarDateTime rather than parsing actionTime, so that Calendar must be set
		// whenever actionTime is non-empty. It adds the zone's offset at that instant: 1,000,000
		// ms in a zone two hours ahead (7,200,000 ms) gives "8200000".
		if (actionTime != null && !actionTime.equalsIgnoreCase("")) {
			return ((Long) (getCalendarDateTime().getTimeInMillis() + getCalendarDateTime().getTimeZone().getOffset(getCalendarDateTime().getTimeInMillis()))).toString();
		} else {
			return this.actionTime;
		}
	}

	public String getActive() {
		return active;
	}

	@Override
	public String getAllUri() {
		// User u1 with filters 0 and 9 gives Reminders/ActionStatusList/u1/0/9; a null part
		// appears as the text null.
		return "Reminders/ActionStatusList/" + getUserId() + "/" + getStartDateFilter() + "/" + getEndDateFilter();
	}

	@Override
	public String getAllUri(String category) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		// Built once on first use; keys are JSON names and values are field names here, for
		// example actionID to actionId.
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			attributesMap.put("notes", "notes");
			attributesMap.put("active", "active");
			attributesMap.put("actionID", "actionId");
			attributesMap.put("completed", "completed");
			attributesMap.put("timeTaken", "timeTaken");
			attributesMap.put("actionTime", "actionTime");
			attributesMap.put("reminderID", "reminderId");
			attributesMap.put("actionStatusID", "actionStatusId");
			attributesMap.put("userID", "userId");
		}
		return attributesMap;
	}

	@Override
	public String getBatchJsonString(String uId) {
		// Each entry is followed by ", ", and the replace below turns the trailing ", ]" into "]";
		// with no entries the list is simply [].
		String str = "{\"userID\": " + toJsonString(uId) + ", \"actionList\": [";
		if (batch != null) {
			for (int i = 0; i < batch.size(); i++) {
				ActionStatus actionStatus = (ActionStatus) batch.get(i);
				// Unlike complete(), actionTime goes out unshifted, and userID appears only once,
				// at the top of the body.
				str += "{\"timeTaken\":" + toJsonString(actionStatus.getTimeTaken()) + ", \"actionID\":" + actionStatus.getActionId() + ", \"notes\":" + toJsonString(actionStatus.getNotes()) + ", \"completed\":"
						+ actionStatus.isCompleted() + ", \"actionTime\":" + actionStatus.getActionTime() + ", \"reminderID\":" + actionStatus.getReminderId() + "}";
				str += ", ";
			}
		}
		str += "]}";

		str = str.replace(", ]", "]");
		// Removes every occurrence of the text null, so unquoted null fields become empty and the
		// quoted word null becomes an empty string; the same letters inside notes are removed too.
		str = str.replace("null", "");

		return str;
	}

	public Calendar getCalendarDateTime() {
		return calendarDateTime;
	}

	public String getName() {
		// Never returns null; a null name reads as an empty string.
		return name == null ? "" : name;
	}

	@Override
	public RestfulResource getNewInstance() {
		return new ActionStatus();
	}

	public String getNotes() {
		return notes;
	}

	public String getReminderCreatedAt() {
		return reminderCreatedAt;
	}

	public String getReminderCreatedAtWithTimezone() {
		// Parses the text as epoch milliseconds and adds the default zone's offset at that
		// instant; non-numeric text throws NumberFormatException to the caller, and null or empty
		// text is returned unchanged.
		if (reminderCreatedAt != null && !reminderCreatedAt.equalsIgnoreCase("")) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Long.parseLong(reminderCreatedAt));
			return ((Long) (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis()))).toString();
		} else {
			return reminderCreatedAt;
		}
	}

	public String getReminderId() {
		return reminderId;
	}

	public String getTime() {
		String time = "";

		try {
			// 12-hour clock with an AM/PM marker, so 14:05 prints as 02:05 PM; with no
			// calendarDateTime the exception is printed and "" is returned.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			time = sdf.format(calendarDateTime.getTimeInMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	public String getTimeTaken() {
		return timeTaken;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isDue() {
		Calendar cal = Calendar.getInstance();
		// Due means strictly before now; calendarDateTime must be set.
		if (calendarDateTime.getTimeInMillis() < cal.getTimeInMillis()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String listJsonKeyName() {
		// Key of the array inside the GET response that loadFromJsonList reads.
		return "actionStatusList";
	}

	@Override
	public ArrayList<RestfulResource> loadFromJsonList() {
		// json is null when no response has been parsed, which gives an empty list.
		if (json == null) {
			return new ArrayList<RestfulResource>();
		}

		ArrayList<RestfulResource> list = new ArrayList<RestfulResource>();
		// Probes the key first: if actionStatusList holds something other than an array the cast
		// fails and an empty list is returned; a missing key gives null, which is handled below.
		try {
			json.getAsJsonArray(listJsonKeyName());
		} catch (Exception ex) {
			return new ArrayList<RestfulResource>();
		}

		JsonArray jsonArray = json.getAsJsonArray(listJsonKeyName());

		// Reads the userID that get() stamped onto the response, so the key must be present.
		String userId = json.get("userID").getAsString();

		if (jsonArray == null) {
			return new ArrayList<RestfulResource>();
		}
		for (int j = 0; j < jsonArray.size(); j++) {
			// Each element becomes a fresh ActionStatus that carries the response's userID before
			// loadFromJson fills it.
			RestfulResource resource = getNewInstance();
			JsonObject data = jsonArray.get(j).getAsJsonObject();
			// add the user id to the json
			data.addProperty("userID", userId);
			resource.loadFromJson(data);
			list.add(resource);
		}

		return list;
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
		// Local field name; remotePrimaryKeyName gives the matching JSON key, the same pair as in
		// getAttributesMap.
		return "actionStatusId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "actionStatusID";
	}

	public boolean remove() {
		// Same body as complete() except that actionTime is sent unshifted; it posts to destroyUri
		// and notifies removed.
		String dataJSON = "{\"timeTaken\":" + toJsonString(getTimeTaken()) + ", \"actionID\":" + getActionId() + ", \"userID\":" + toJsonString(getUserId())
				+ ", \"notes\":" + toJsonString(getNotes()) + ", \"completed\":" + isCompleted() + ", \"actionTime\":" + getActionTime() + ", \"reminderID\":" + getReminderId() + "}";

		boolean success = post(destroyUri(), dataJSON);

		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((ActionStatusListener) resourceListener).removed(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setActionStatusId(String actionStatusId) {
		this.actionStatusId = actionStatusId;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setCalendarDateTime(Calendar calendarDateTime) {
		this.calendarDateTime = calendarDateTime;
	}

	/**
	 * Stores the notes as given, without the medicationID handling that setNotes applies.
	 */
	public void setCleanNotes(String notes) {
		this.notes = notes;
	}

	public void setCompleted(String completedVal) {
		// Boolean.parseBoolean: only "true", in any letter case, gives true; null or any other
		// text gives false.
		this.completed = Boolean.parseBoolean(completedVal);
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/**
	 * notes must not be null when this runs, since contains is called on it.
	 */
	public void setName(String name) {
		// parse the name if needed
		// it's gotta be a medication action
		if (notes.contains("medicationID")) {
			// we need to load the medication
			try {
				String json = getNotes().replace("\\", "\"");
				JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
				Medication medication = new Medication();
				medication.setMedicationId(jsonObj.get("medicationID").getAsString());
				medication.setUserId(getUserId());
				medication.load();
				this.name = ((Medication) medication.getBatch().get(0)).getMedicationName();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		this.name = name;
	}

	/**
	 * The incoming notes must not be null, as contains is called on them.
	 */
	public void setNotes(String notes) {
		// parse the name if needed
		// it's gotta be a medication action
		if (notes.contains("medicationID")) {
			// we need to load the medication
			try {
				// Backslashes are read as quote marks, so {\medicationID\:\42\} parses as
				// {"medicationID":"42"}.
				String json = notes.replace("\\", "\"");
				JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
				Medication medication = new Medication();
				medication.setMedicationId(jsonObj.get("medicationID").getAsString());
				// getUserId is read here, so userId must be set before the notes for the
				// medication lookup to have its user.
				medication.setUserId(getUserId());
				medication.load();
				this.name = "Take:" + medication.getMedicationName();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Notes are cleared whether or not the lookup worked; the medication name goes into
			// name instead.
			notes = "";
		}
		this.notes = notes;
	}

	public void setReminderCreatedAt(String reminderCreatedAt) {
		this.reminderCreatedAt = reminderCreatedAt;
	}

	public void setReminderId(String reminderId) {
		this.reminderId = reminderId;
	}

	public void setTimeTaken(String timeTaken) {
		this.timeTaken = timeTaken;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean skip() {
		// timeTaken is replaced by the current epoch milliseconds, quoted; the other fields match
		// complete(), the post goes to the same createUri, and listeners are sent skipped.
		String dataJSON = "{\"timeTaken\":\"" + System.currentTimeMillis() + "\"" + ", \"actionID\":" + getActionId() + ", \"userID\":" + toJsonString(getUserId())
				+ ", \"notes\":" + toJsonString(getNotes()) + ", \"completed\":" + isCompleted() + ", \"actionTime\":" + getActionTimeWithTimezone() + ", \"reminderID\":" + getReminderId() + "}";

		boolean success = post(createUri(), dataJSON);

		if (resourceListeners != null) {
			for (RestfulResourceListener resourceListener : resourceListeners) {
				if (success) {
					((ActionStatusListener) resourceListener).skipped(this);
				} else {
					resourceListener.error(this);
				}
			}
		}
		return success;
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return "";
	}
}

/*
 * Holds one reminder with its schedule and action list, and maps its flat fields to the server's
 * keys. It also reads and writes the nested schedule and actions, which the base class's flat
 * mapping cannot handle. Saving sends the nested form built by getJsonString. Listing with all()
 * fills the inherited batch, which getAsActionListByDateTime then expands into one ActionStatus
 * per action and scheduled time. The Gson constructor and toParceableString carry only the
 * reminder's own non-transient fields, so a copy starts with no user, listeners or loaded batch.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A reminder of the user: a name, notes, a schedule (daily, monthly or on given dates) and the
 * actions due at each scheduled time. Screens pass it between them as toParceableString text.
 */
public class Reminder extends RestfulResource {
	/**
	 * Every text field starts empty rather than null, so the getters return "" until a value is
	 * set or loaded.
	 */
	private String reminderId = "";
	private String name = "";
	private String notes = "";
	private String extraData = "";
	private String startDate = "";
	private String endDate = "";
	private ReminderSchedule reminderSchedule;
	private ArrayList<ReminderAction> reminderActions = new ArrayList<ReminderAction>();

	public Reminder() {
	}

	/** The reminder that toParceableString wrote. */
	public Reminder(String json) {
		// Gson fills a separate instance whose fields are then copied one by one, because a
		// constructor cannot replace itself. The transient base fields of this new instance keep
		// their initial values.
		Reminder copy = new Gson().fromJson(json, Reminder.class);
		reminderId = copy.reminderId;
		name = copy.name;
		notes = copy.notes;
		extraData = copy.extraData;
		startDate = copy.startDate;
		endDate = copy.endDate;
		reminderSchedule = copy.reminderSchedule;
		// If the text has no action list, the empty list from the field initializer stays, so
		// callers can add actions without a null check.
		if (copy.reminderActions != null) {
			reminderActions = copy.reminderActions;
		}
	}

	public String toParceableString() {
		return new Gson().toJson(this);
	}

	@Override
	public String createBatchUri() {
		return null;
	}

	@Override
	public String createUri() {
		return "Reminders/Add";
	}

	@Override
	public String destroyBatchUri() {
		return null;
	}

	@Override
	public String destroyUri() {
		return "Reminders/Delete";
	}

	@Override
	public String getAllUri() {
		return "Reminders/List/" + getUserId();
	}

	@Override
	public String getAllUri(String filter) {
		return null;
	}

	@Override
	public HashMap<String, String> getAttributesMap() {
		if (attributesMap == null) {
			attributesMap = new HashMap<String, String>();
			// The remote key reminderID maps to the property reminderId, whose setter
			// setReminderId the base class finds by reflection.
			attributesMap.put("reminderID", "reminderId");
			attributesMap.put("name", "name");
			attributesMap.put("notes", "notes");
			attributesMap.put("extraData", "extraData");
			attributesMap.put("startDate", "startDate");
			attributesMap.put("endDate", "endDate");
		}
		return attributesMap;
	}

	/** The mapped fields, then the schedule and the actions, which are nested JSON. */
	@Override
	public void loadFromJson(JsonObject object) {
		// The schedule is replaced only when the answer holds an object under reminderSchedule,
		// and the actions only when it holds an array under reminderActionList; otherwise the
		// current values stay. Each array element must be a JSON object, or getAsJsonObject
		// throws.
		super.loadFromJson(object);
		JsonElement schedule = object.get("reminderSchedule");
		if (schedule != null && schedule.isJsonObject()) {
			reminderSchedule = new ReminderSchedule();
			reminderSchedule.loadFromJson(schedule.getAsJsonObject());
		}
		JsonElement actions = object.get("reminderActionList");
		if (actions != null && actions.isJsonArray()) {
			reminderActions = new ArrayList<ReminderAction>();
			for (JsonElement action : actions.getAsJsonArray()) {
				reminderActions.add(new ReminderAction(action.getAsJsonObject()));
			}
		}
	}

	@Override
	public String getJsonString() {
		// Actions are joined with commas and no leading comma, so two actions give [a,b] and none
		// gives []. Each action's toJson also writes its action type into that action's extraData.
		StringBuilder actions = new StringBuilder();
		for (ReminderAction action : reminderActions) {
			actions.append(actions.length() > 0 ? "," : "").append(action.toJson());
		}
		// Unlike the base class's flat form, this nests the schedule and the action list. A
		// missing schedule is sent as an empty object.
		return "{\"userID\":" + quote(getUserId()) + ",\"reminderID\":" + quote(reminderId) + ",\"name\":" + quote(name) + ",\"notes\":"
				+ quote(notes) + ",\"extraData\":" + quote(extraData) + ",\"startDate\":" + quote(startDate) + ",\"endDate\":"
				+ quote(endDate) + ",\"reminderSchedule\":" + (reminderSchedule == null ? "{}" : reminderSchedule.toJson())
				+ ",\"reminderActionList\":[" + actions + "]}";
	}

	private static String quote(String value) {
		// Quotes and escapes the value through JsonPrimitive; a null value is sent as an empty
		// string, so quote(null) gives "".
		return new JsonPrimitive(value == null ? "" : value).toString();
	}

	@Override
	public RestfulResource getNewInstance() {
		return new Reminder();
	}

	@Override
	public String listJsonKeyName() {
		return "reminderList";
	}

	@Override
	public String loadUri() {
		return null;
	}

	@Override
	public String primaryKeyName() {
		return "reminderId";
	}

	@Override
	public String remotePrimaryKeyName() {
		return "reminderID";
	}

	@Override
	public String updateBatchUri() {
		return null;
	}

	@Override
	public String updateUri() {
		return "Reminders/Update";
	}

	/**
	 * The actions due on the day of the calendar, one ActionStatus for each action of each loaded
	 * reminder at each of its scheduled times.
	 */
	public ArrayList<ActionStatus> getAsActionListByDateTime(Calendar calendar) {
		ArrayList<ActionStatus> list = new ArrayList<ActionStatus>();
		// Reads the batch that all() loaded on this instance, not this reminder itself, so the
		// list is empty until that call succeeds.
		for (RestfulResource resource : batch) {
			if (!(resource instanceof Reminder)) {
				continue;
			}
			Reminder reminder = (Reminder) resource;
			if (!reminder.hasReminderSchedule()) {
				continue;
			}
			// Adds one status per scheduled time for each action: a reminder with 2 times that day
			// and 3 actions adds 6 entries. Each entry is named as the reminder name, " - ", then
			// the action text, for example "Morning - Drink Water".
			for (ActionStatus time : reminder.getReminderSchedule().getAsActionList(calendar)) {
				for (ReminderAction action : reminder.getReminderActions()) {
					ActionStatus status = new ActionStatus();
					status.setUserId(getUserId());
					status.setActionId(action.getActionId());
					status.setReminderId(reminder.getReminderId());
					status.setCalendarDateTime(time.getCalendarDateTime());
					status.setActionTime(time.getActionTime());
					status.setName(reminder.getName() + " - " + action.getTextToDisplay());
					list.add(status);
				}
			}
		}
		return list;
	}

	public void addReminderAction(ReminderAction action) {
		reminderActions.add(action);
	}

	public boolean hasReminderAction() {
		return !reminderActions.isEmpty();
	}

	public boolean hasReminderSchedule() {
		// A schedule whose type is below SCHEDULE_TYPE_DAILY counts as no schedule, so such
		// reminders are skipped when the day's actions are built.
		return reminderSchedule != null && reminderSchedule.getScheduleType() >= ReminderSchedule.SCHEDULE_TYPE_DAILY;
	}

	public ArrayList<ReminderAction> getReminderActions() {
		return reminderActions;
	}

	public ReminderSchedule getReminderSchedule() {
		return reminderSchedule;
	}

	public void setReminderSchedule(ReminderSchedule reminderSchedule) {
		this.reminderSchedule = reminderSchedule;
	}

	public int getReminderScheduleType() {
		// -1 means no schedule object is set.
		return reminderSchedule == null ? -1 : reminderSchedule.getScheduleType();
	}

	public String getReminderSchedulesAsJsonString() {
		return reminderSchedule == null ? "" : reminderSchedule.getSchedulesAsJsonString();
	}

	public String getReminderId() {
		return reminderId;
	}

	public void setReminderId(String reminderId) {
		this.reminderId = reminderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}

/*
 * Models a reminder's schedule as one of three kinds chosen by scheduleType: a daily schedule, a
 * list of monthly entries or a list of specific dates. loadFromJson fills the plain fields through
 * String setters found by reflection. The "schedule" key goes to setSchedule, which detects the
 * kind from the text, sets scheduleType and builds the entries. getAsActionList expands the active
 * kind into timed ActionStatus items, while toJson, getSchedulesAsJsonString and toString render
 * only the active kind; a scheduleType outside 0 to 2 yields an empty list, an empty string or an
 * empty schedule array.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReminderSchedule {
    
    private int scheduleId;
	private int reminderId;
	private int actionType;
	private int startDate;
	private int scheduleType;
	/**
	 * Only the collection matching scheduleType is read by the rendering methods; the others keep
	 * their initial empty values.
	 */
	private DailyReminderSchedule dailySchedule = new DailyReminderSchedule();
	private ArrayList<MonthlyReminderSchedule> monthlySchedules = new ArrayList<MonthlyReminderSchedule>();
	private ArrayList<SpecificDateReminderSchedule> specificSchedules = new ArrayList<SpecificDateReminderSchedule>();

    public final static int SCHEDULE_TYPE_DAILY = 0;
    public final static int SCHEDULE_TYPE_MONTHLY = 1;
    public final static int SCHEDULE_TYPE_SPECIFIC = 2;
    
    public ReminderSchedule(){
    	// -1 matches no schedule kind, so an empty schedule renders as nothing; the String
    	// constructor skips this, leaving the default 0, daily, unless setSchedule changes it.
    	scheduleType = -1;
    }
	
	public ReminderSchedule(String param){
		// Backslashes stand for quotes in the incoming text and are turned into real quotes before
		// parsing.
		String schedule = param.replace("\\", "\"");
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(schedule).getAsJsonObject();
		loadFromJson(object);
	}
	
	public void addMonthlyReminder(MonthlyReminderSchedule monthlyReminderSchedule) {
		monthlySchedules.add(monthlyReminderSchedule);
	}

	public void addSpecificReminder(SpecificDateReminderSchedule specificSchedules) {
		this.specificSchedules.add(specificSchedules);
	}

	public int getActionType() {
		return actionType;
	}
	
	public String getActionTypeAsString() {
		// Any action type other than take medication, unknown ones included, is labelled Refill:.
		return ((getActionType()==ReminderAction.TYPE_TAKE_MEDICATION) ? "Take:" : "Refill:");
	}

	/**
	 * For the daily kind calendarDate supplies the day and each configured time the hour and
	 * minute; the monthly and specific kinds ignore calendarDate and return one item per stored
	 * entry.
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<ActionStatus> getAsActionList(Calendar calendarDate) {
		ArrayList<ActionStatus > actionStatusList = new ArrayList<ActionStatus>();
		switch (scheduleType) {
		case SCHEDULE_TYPE_DAILY:
			for(int i=0; i< getDailySchedule().getTimes().length;i++){
				ActionStatus as = new ActionStatus();
				String timeValue = getDailySchedule().getTimes()[i];
				Calendar calendar = (Calendar) calendarDate.clone();
				SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
				try {
					// Parsing a bare time such as "08:30 PM" yields that clock time on the
					// formatter's default day, and the following set moves it to calendarDate's
					// year, month and day while keeping hour and minute; on a parse failure the
					// clone keeps calendarDate's own time.
					calendar.setTimeInMillis(format.parse(timeValue).getTime());
					calendar.set(calendarDate.get( Calendar.YEAR), calendarDate.get( Calendar.MONTH), calendarDate.get( Calendar.DATE));
				} catch (ParseException e1) {e1.printStackTrace();}
				as.setCalendarDateTime(calendar);
				as.setActionTime(calendar.getTimeInMillis() + "");
				String daysWithMask = getDailySchedule().getSelectedDaysWithMask();	
				// The weekday abbreviation uses the default locale, unlike the US-locale time
				// parsing, and is matched as a substring of the selected-days text unless that
				// text contains Every Day.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE");
				String scheduleTime = sdf.format(calendar.getTime());
				if (daysWithMask.contains("Every Day") || daysWithMask.contains(scheduleTime)) {
					actionStatusList.add(as);
				}
			 }
			break;
		case SCHEDULE_TYPE_MONTHLY:
			for(int i=0; i< getMonthlySchedules().size();i++){
				ActionStatus as = new ActionStatus();
				MonthlyReminderSchedule monthly = getMonthlySchedules().get(i);
				Calendar c = monthly.getCalendar();
				as.setCalendarDateTime(c);
				as.setActionTime(c.getTimeInMillis() + "");
				actionStatusList.add(as);
			}
			break;
		case SCHEDULE_TYPE_SPECIFIC:
			for(int i=0; i< getSpecificSchedules().size();i++){
				ActionStatus as = new ActionStatus();
				SpecificDateReminderSchedule specific = getSpecificSchedules().get(i);
				Calendar c = specific.getCalendar();
				as.setCalendarDateTime(c);
				as.setActionTime(c.getTimeInMillis() + "");
				actionStatusList.add(as);
			}
			break;
		default:
			break;
		}
		return actionStatusList;
	}

	/**
	 * schedule maps to setSchedule, which receives the raw JSON text of that value rather than a
	 * number.
	 */
	public HashMap<String, String> getAttributesMap() {
        HashMap<String,String> attributesMap = new HashMap<String, String>();
        attributesMap.put("scheduleID", "scheduleId");
        attributesMap.put("reminderID", "reminderId");
        attributesMap.put("schedule", "schedule");
        attributesMap.put("startDate", "startDate");
        attributesMap.put("actionType", "actionType");      
        return attributesMap;
    }

	public DailyReminderSchedule getDailySchedule() {
		return dailySchedule;
	}

	public ArrayList<MonthlyReminderSchedule> getMonthlySchedules() {
		return monthlySchedules;
	}

	public int getReminderId() {
		return reminderId;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public String getSchedulesAsJsonString() {
		Gson gson = new Gson();
		switch (scheduleType) {
		case SCHEDULE_TYPE_DAILY:
			return gson.toJson(getDailySchedule());
		case SCHEDULE_TYPE_MONTHLY:
			return gson.toJson(getMonthlySchedules());
		case SCHEDULE_TYPE_SPECIFIC:
			return gson.toJson(getSpecificSchedules());
		default:
			return "";
		}
	}
	
	public ArrayList<SpecificDateReminderSchedule> getSpecificSchedules() {
		return specificSchedules;
	}

	public int getStartDate() {
		return startDate;
	}
	
	public void loadFromJson(JsonObject object) {
		Method method;
		for (Map.Entry<String, String> attributeMap : getAttributesMap().entrySet()) {
			String filterKey =  attributeMap.getKey();
			String filterAttributeName = attributeMap.getValue();
			filterAttributeName = filterAttributeName.substring(0, 1).toUpperCase() + filterAttributeName.substring(1);
			String methodName = "set" +  filterAttributeName;
			try {
				method = this.getClass().getMethod(methodName, new Class[] {String.class});
				// Absent keys are skipped, so their fields keep current values; a failing setter,
				// such as parseInt on text that is not a number, is printed and the loop goes on
				// with the next key.
				if(object.get(filterKey) != null){
					String filterValue = object.get(filterKey).toString();
					// Both branches pass the JSON text unchanged, quotes included, and any value
					// containing null anywhere is replaced by an empty string.
					if (method.toString().contains("setSchedule")) {
						method.invoke(this, filterValue.contains("null") ? "" : filterValue);
					} else {
						method.invoke(this, filterValue.contains("null") ? "" : filterValue);
					}
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	
	public void setActionType(String actionType) {
		this.actionType = Integer.parseInt(actionType);
	}

	public void setDailySchedule(DailyReminderSchedule dailySchedule) {
		this.dailySchedule = dailySchedule;
	}

	public void setMonthlySchedules(ArrayList<MonthlyReminderSchedule> monthlySchedules) {
		this.monthlySchedules = monthlySchedules;
	}

	public void setReminderId(int reminderId) {
		this.reminderId = reminderId;
	}
	
	public void setReminderId(String reminderId) {
		this.reminderId = Integer.parseInt(reminderId);
	}

	public void setSchedule(String param) {
		// The value is expected as a one-element array, so dropping the first and last characters
		// turns [{...}] into the inner object that toJson writes.
		String schedule = param.substring(1, param.length() - 1);
		JsonParser parser = new JsonParser();
		JsonObject object = null;
		object = parser.parse(schedule).getAsJsonObject();
		// The kind is chosen by substring in this order, so text containing Daily anywhere is
		// treated as daily; Monthlies is tested on its own because it does not contain Monthly.
		if(schedule.contains("Daily")){
			setScheduleType(SCHEDULE_TYPE_DAILY);
			setDailySchedule(new DailyReminderSchedule(object.toString()));
		}else if(schedule.contains("Monthly") || schedule.contains("Monthlies")){
			setScheduleType(SCHEDULE_TYPE_MONTHLY);	
			// Entries are appended to the existing list, so calling setSchedule twice on one
			// instance accumulates both sets.
			for (JsonElement jsonElement : object.get("Monthlies").getAsJsonArray()) {
				addMonthlyReminder(new MonthlyReminderSchedule(jsonElement));
			}
		}else if(schedule.contains("SpecificDates")){
			setScheduleType(SCHEDULE_TYPE_SPECIFIC);
			for (JsonElement jsonElement : object.get("SpecificDates").getAsJsonArray()) {
				addSpecificReminder(new SpecificDateReminderSchedule(jsonElement));	
			}
		}
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}
	
	public void setScheduleId(String scheduleId) {
		this.scheduleId = Integer.parseInt(scheduleId);
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
	
	public void setScheduleType(String scheduleType) {
		this.scheduleType = Integer.parseInt(scheduleType);
	}

	public void setSpecificSchedules(ArrayList<SpecificDateReminderSchedule> specificSchedules) {
		this.specificSchedules = specificSchedules;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public void setStartDate(String startDate) {
		// The value is parsed as a long and the cast keeps only its low 32 bits, so values beyond
		// the int range wrap.
		this.startDate = (int) Long.parseLong(startDate);
	}
	
    public String toJson(){
        String json = "{";
        // The active kind is nested inside a one-element schedule array, the shape setSchedule
        // unwraps; a scheduleType of -1 gives {"schedule" : []}.
        json += "\"schedule\" : [";
        switch (scheduleType) {
		case SCHEDULE_TYPE_DAILY:
			json += getDailySchedule().toJson();
			break;
		case SCHEDULE_TYPE_MONTHLY:
			json += "{ \"Monthlies\" : [";
			for (MonthlyReminderSchedule monthlyReminderSchedule : getMonthlySchedules()) {
				json+=monthlyReminderSchedule.toJson();
				json+=",";
			}
			// Drops the comma written after the last entry.
			json = json.substring(0, json.length()-1);
			json += "] }";
			break;
		case SCHEDULE_TYPE_SPECIFIC:
			json += "{ \"SpecificDates\" : [";
			for (SpecificDateReminderSchedule specificDateReminderSchedule : getSpecificSchedules()) {
				json+=specificDateReminderSchedule.toJson();
				json+=",";
			}
			json = json.substring(0, json.length()-1);
			json += "]}";
			break;
		default:
			break;
		}
        json += "]";
        json += "}";
        return json;
    }
    
    @Override
    public String toString(){
        String hour ="";
        switch (scheduleType) {
		case SCHEDULE_TYPE_DAILY:
			// Daily renders as the days, a comma and the times; the other kinds put each entry on
			// its own line.
			hour = getDailySchedule().getSelectedDaysWithMask() + ", " + getDailySchedule().getTimesWithMask();
			break;
		case SCHEDULE_TYPE_MONTHLY:
			for (MonthlyReminderSchedule monthlyReminderSchedule : getMonthlySchedules()) {
				hour+=monthlyReminderSchedule.toString() + "\n";
			}
			break;
		case SCHEDULE_TYPE_SPECIFIC:
			for (SpecificDateReminderSchedule specificDateReminderSchedule : getSpecificSchedules()) {
				hour+=specificDateReminderSchedule.toString() + "\n";
			}
			break;
		default:
			break;
		}
        return hour;
    }
}

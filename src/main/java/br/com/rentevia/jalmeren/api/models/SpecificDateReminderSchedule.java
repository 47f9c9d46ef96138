/*
 * Holds one specific-date reminder as a date text and a time text. The JsonElement constructor
 * reads only the wrapped form {"SpecificDate":{"date":...,"time":...}}, while the String
 * constructor also accepts the bare inner object. toJson writes the wrapped form, and getCalendar
 * turns the two texts into a Calendar.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SpecificDateReminderSchedule {
	private String date;
	private String time;
	
	public SpecificDateReminderSchedule(){
		
	}
	
	public SpecificDateReminderSchedule(JsonElement jsonElement) {
		JsonObject object = jsonElement.getAsJsonObject();
		// This constructor requires the SpecificDate wrapper; a bare object lacks that key and
		// fails.
		object = object.get("SpecificDate").getAsJsonObject();
		setDate(object.get("date").getAsString());
		setTime(object.get("time").getAsString());
	}

	public SpecificDateReminderSchedule(String jsonSchedule){
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonSchedule).getAsJsonObject();
		if(jsonSchedule.contains("SpecificDate")){
			object = object.get("SpecificDate").getAsJsonObject();
		}
		setDate(object.get("date").getAsString());
		setTime(object.get("time").getAsString());
	}
	
	public Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		String dateString = ""+getDate().trim()+" "+getTime().trim();
		// A comma in the date selects the pattern with a comma after the day; English month names
		// are expected either way.
		SimpleDateFormat format = getDate().contains(",") ? new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH) : new SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.ENGLISH);
		try {
			calendar.setTimeInMillis(format.parse(dateString).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
    public String toJson(){
        Gson gson = new Gson();
        return "{\"SpecificDate\":" + gson.toJson(this) + "}";
    }

    @Override
    public String toString(){
        return getDate()+ ", " + getTime();
    }
}

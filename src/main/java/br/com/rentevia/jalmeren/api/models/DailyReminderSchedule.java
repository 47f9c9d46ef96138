/*
 * Holds a daily reminder's weekdays as a bit set and its times as strings, and converts both to
 * and from a {"Daily": {...}} JSON wrapper. The String constructor reads that wrapper and toJson
 * writes it through Gson, so both rely on the field names selectedDays and times. The two mask
 * methods turn the bit set into day lists, one for display and one with two-letter codes.
 */
package br.com.rentevia.jalmeren.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class DailyReminderSchedule {

    /**
     * Each weekday owns one bit, Monday lowest; 127 is the sum of all seven. Gson skips these
     * static fields when serializing.
     */
    public static int REMINDER_DATE_EVERY_DAY = 127;
    public static int REMINDER_DATE_FRIDAY = 16;
    public static int REMINDER_DATE_MONDAY = 1;
    public static int REMINDER_DATE_SATURDAY = 32;
    public static int REMINDER_DATE_SUNDAY = 64;
    public static int REMINDER_DATE_THURSDAY = 8;
    public static int REMINDER_DATE_TUESDAY = 2;
    public static int REMINDER_DATE_WEDNESDAY = 4;

    private String[] times;
    private int selectedDays;

    public DailyReminderSchedule() {
        times = new String[] {};
        selectedDays = 0;
    }

    public DailyReminderSchedule(String jsonObj) {
        // Expects text like {"Daily":{"selectedDays":21,"times":["08:00"]}}; a missing Daily key
        // makes the chained calls throw.
        JsonObject jObj = new JsonParser().parse(jsonObj).getAsJsonObject().get("Daily").getAsJsonObject();
        selectedDays = Integer.parseInt("" + jObj.get("selectedDays").getAsNumber());
        this.times = new Gson().fromJson(jObj.get("times").toString(), String[].class);
    }

    /**
     * Joins with ", " and trims the last separator; an element whose text already occurs in the
     * result is skipped, so repeats appear once. An empty array gives "".
     */
    private String arrayToString(String[] array) {
        String result = "";
        for (String element : array) {
            if (!result.contains(element)) {
                result = result + element + ", ";
            }
        }
        result = !result.isEmpty() ? result.substring(0, result.length() - 2) : result;

        return result;
    }

    public int getSelectedDays() {
        return selectedDays;
    }

    public String getSelectedDaysWithMask() {
        int selectedday = selectedDays;
        final int mask[] = {REMINDER_DATE_MONDAY,REMINDER_DATE_TUESDAY, REMINDER_DATE_WEDNESDAY, REMINDER_DATE_THURSDAY, REMINDER_DATE_FRIDAY, REMINDER_DATE_SATURDAY, REMINDER_DATE_SUNDAY};
        final String day[] = new String[] {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

        ArrayList<String> days = new ArrayList<>();

        if (selectedday == REMINDER_DATE_EVERY_DAY) {
            return "Every Day";
        }
		
		// Subtracts bits greedily from Sunday down to Monday, adding each matched day. For 21 one
		// pass adds Fri (16), Wed (4), Mon (1) and reaches 0. Zero or a negative value skips the
		// loop and returns "".
		while (selectedday > 0) {
	        for (int i=6; i>=0; i--) {
                if (selectedday >= mask[i]) {
                    days.add(day[i]);
                    selectedday -= mask[i];
                }
            }
		}

        String result = "";
        // Days came highest bit first, so reading backwards gives Monday-first order: "Mon, Wed,
        // Fri" for 21.
        for (int i=days.size()-1; i>=0; i--) {
            result = result + days.get(i);
            result = result + ", ";
        }

        result = result.length() > 0 ? result.substring(0, result.length()-2) : result;

        return result;
    }

    public String getSelectedDaysWithMaskForCalendar() {
        int selectedday = selectedDays;
        final int mask[] = {REMINDER_DATE_MONDAY, REMINDER_DATE_TUESDAY, REMINDER_DATE_WEDNESDAY, REMINDER_DATE_THURSDAY, REMINDER_DATE_FRIDAY, REMINDER_DATE_SATURDAY, REMINDER_DATE_SUNDAY};
        final String day[] = new String[] {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};

        ArrayList<String> days = new ArrayList<>();

        // Same decomposition, but 127 is not special-cased, so it lists all seven codes; 21
        // becomes "MO,WE,FR" with no spaces.
        while (selectedday > 0) {
            for (int i=6; i>=0; i--) {
                if (selectedday >= mask[i]) {
                    days.add(day[i]);
                    selectedday -= mask[i];
                }
            }
        }

        String result = "";
        for (int i=days.size()-1; i>=0; i--) {
            result = result + days.get(i);
            result = result + ",";
        }

        result = result.length() > 0 ? result.substring(0, result.length()-1) : result;

        return result;
    }

    public String[] getTimes() {
        return times;
    }

    public String getTimesWithMask() {
        return arrayToString(times);
    }

    /**
     * Takes the bit set as decimal text such as "21"; non-numeric text throws
     * NumberFormatException.
     */
    public void setSelectedDays(String selectedDays) {
        this.selectedDays = Integer.parseInt(selectedDays);
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    public String toJson() {
        // The Daily wrapper added here is the one the String constructor unwraps.
        String json = "{\"Daily\":";
        json = json + new Gson().toJson(this) + "}";

        return json;
    }
}

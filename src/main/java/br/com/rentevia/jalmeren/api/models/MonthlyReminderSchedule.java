package br.com.rentevia.jalmeren.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class represent a monthly reminder schedule.
 *
 */
public class MonthlyReminderSchedule {

    /**
     * All days of month.
     */
    public static final String[] DAYS = new String[]{"1st ", "2nd ", "3rd ", "4th ", "5th ", "6th ", "7th ", "8th ", "9th ", "10th ", "11th ", "12th ", "13th ", "14th ", "15th ", "16th ", "17th ", "18th ", "19th ", "20th ", "21st ", "22nd ", "23rd ", "24th ", "25th ", "26th ", "27th ", "28th ", "29th ", "30th ", "31st "};

    /**
     * The time of day to notify the user, as a string in format %I:%M %P ("05:00 PM" for instance).
     */
    private String dayOfMonthTime;

    /**
     * Number of the day inside month.
     */
    private int dayOfMonth;

    /**
     * Basic constructor.
     */
    public MonthlyReminderSchedule() {}

    /**
     * Basic constructor.
     * @param {JsonElement} json
     */
    public MonthlyReminderSchedule(JsonElement json) {
        // Expects the object wrapped in a Monthly key, which matches the shape toJson writes.
        JsonObject jo = json.getAsJsonObject().get("Monthly").getAsJsonObject();
        dayOfMonth = jo.get("dayOfMonth").getAsInt();
        dayOfMonthTime = jo.get("dayOfMonthTime").getAsString();
    }

    /**
     * Basic constructor.
     * @param {String} json
     */
    public MonthlyReminderSchedule(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jo = parser.parse(json).getAsJsonObject().get("Monthly").getAsJsonObject();
        dayOfMonth = jo.get("dayOfMonth").getAsInt();
        dayOfMonthTime = jo.get("dayOfMonthTime").getAsString();
    }

    /**
     * Get the calendar.
     * @return {Calendar}
     */
    public Calendar getCalendar() {

        // The calendar also serves as the fallback result: if parsing fails, it is returned still
        // set to the current time.
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        try {

            Date scheduleTime;

            // This should be "1 10:00 PM", for example.
            SimpleDateFormat formatter = new SimpleDateFormat("d hh:mm a", Locale.ENGLISH);
            
            // For example, a day of 1 and a time of "10:00 PM" parse from "1 10:00 PM"; the parse
            // has no year or month, so those are set next.
            scheduleTime = formatter.parse(getDayOfMonth() + " " + getDayOfMonthTime());
            
            calendar.setTimeInMillis(scheduleTime.getTime());
            
            // Moves the parsed day and time into the current year and month.
            calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));

            // A time already past this month is moved to the same day next month.
            if (now.after(calendar.getTime())) {
                calendar.add(Calendar.MONTH, 1);
            }

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return calendar;

    }

    /**
     * Return the day of month.
     * @return {int}
     */
    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * Return the day of month time.
     * @return {String}
     */
    public String getDayOfMonthTime() {
        return dayOfMonthTime;
    }

    /**
     * Set the day of month.
     * @param {int} dayOfMonth
     */
    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Set the day of month time.
     * @param {String} dayOfMonthTime
     */
    public void setDayOfMonthTime(String dayOfMonthTime) {
        this.dayOfMonthTime = dayOfMonthTime;
    }

    /**
     * Return the json.
     * @return {String}
     */
    public String toJson() {
        // Gson writes the dayOfMonthTime and dayOfMonth fields, in this order, and they are wrapped in the
        // Monthly key that the constructors read.
        return "{\"Monthly\":" + new Gson().toJson(this) + "}";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Each DAYS entry already ends with a space.
        return DAYS[dayOfMonth - 1] + "of each month at " + dayOfMonthTime;
    }

}

/*
 * Represents one reminder rule: actionType and the raw schedule string come from JSON, and
 * setScheduleType(String) parses that string into a daily, monthly or specific-date form. The
 * parsed results are held in dailySchedule, monthlySchedules and specificSchedules, and
 * scheduleType records which of the three applies as 0, 1 or 2.
 */
package com.jalmeren.jalmeren.retrofit;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MedicationSchedule {
    @SerializedName("actionType")
    @Expose
    private int actionType;
    @SerializedName("schedule")
    @Expose
    private String schedule;
    /**
     * These four fields carry no JSON annotations; they are filled by setScheduleType(String) or
     * by their own setters.
     */
    private DailyReminderSchedule dailySchedule;
    private int scheduleType;
    private ArrayList<MonthlyReminderSchedule> monthlySchedules = new ArrayList<>();
    private ArrayList<SpecificDateReminderSchedule> specificSchedules = new ArrayList<>();

    public int getActionType() {
        return actionType;

    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * 0 yields "Take:", and every other value, negatives included, yields "Refill:".
     */
    public String getActionTypeAsString() {
        return this.actionType == 0 ? "Take:" : "Refill:";
    }

    public DailyReminderSchedule getDailySchedule() {
        return dailySchedule;
    }

    public void setDailySchedule(DailyReminderSchedule dailySchedule) {
        this.dailySchedule = dailySchedule;
    }

    public ArrayList<MonthlyReminderSchedule> getMonthlySchedules() {
        return monthlySchedules;
    }

    public void setMonthlySchedules(ArrayList<MonthlyReminderSchedule> monthlySchedules) {
        this.monthlySchedules = monthlySchedules;
    }

    public ArrayList<SpecificDateReminderSchedule> getSpecificSchedules() {
        return specificSchedules;
    }

    public void setSpecificSchedules(ArrayList<SpecificDateReminderSchedule> specificSchedules) {
        this.specificSchedules = specificSchedules;
    }

    public void addMonthlyReminder(MonthlyReminderSchedule monthlyReminderSchedule) {
        this.monthlySchedules.add(monthlyReminderSchedule);
    }

    public void addSpecificReminder(SpecificDateReminderSchedule specificDateReminderSchedule) {
        this.specificSchedules.add(specificDateReminderSchedule);
    }
    /**
     * Each call first empties both lists but leaves dailySchedule as it was. The branches are
     * tried in order, so a string that contains "Daily" anywhere, even inside a value, is treated
     * as daily before the monthly or specific-date checks run. If none of them match, scheduleType
     * keeps its previous value and the lists stay empty. Null data throws NullPointerException,
     * and data shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public void setScheduleType(String data){

        monthlySchedules.clear();
        specificSchedules.clear();

        // Drop the first and last character wrapping the JSON object
        String jsonString=data.substring(1,data.length()-1);
        JsonParser parser = new JsonParser();
        // Throws if the trimmed text is not a JSON object, for example if it is a top-level array.
        JsonObject outerMostObject = parser.parse(jsonString).getAsJsonObject();

        if(jsonString.contains("Daily")){
            setScheduleType(0);
            // The daily parser gets the object serialized back to text, while the other two
            // parsers get each array element as a JsonElement.
            DailyReminderSchedule dailyReminderSchedule=new DailyReminderSchedule(outerMostObject.toString());setDailySchedule(dailyReminderSchedule);

        }
        else if(jsonString.contains("Monthly") || jsonString.contains("Monthlies")){
            setScheduleType(1);
            // This local array shadows the field, but entries still reach the field through
            // addMonthlyReminder.
            JsonArray monthlySchedules =outerMostObject.get("Monthlies").getAsJsonArray();
            for (JsonElement monthlySchedule : monthlySchedules) {
                MonthlyReminderSchedule monthlyReminderSchedule=new MonthlyReminderSchedule(monthlySchedule);
                this.addMonthlyReminder(monthlyReminderSchedule);
            }

        }
        else if(jsonString.contains("SpecificDates")){
            setScheduleType(2);
            // Example: for data "{"SpecificDates":[a,b]}" with one wrapping quote on each side,
            // neither "Daily" nor "Monthly" is present, so type 2 is set and two entries are
            // appended in array order.
            JsonArray specificSchedules=outerMostObject.get("SpecificDates").getAsJsonArray();
            for(JsonElement specificSchedule:specificSchedules){
                SpecificDateReminderSchedule specificDateReminderSchedule=new SpecificDateReminderSchedule(specificSchedule);
                this.addSpecificReminder(specificDateReminderSchedule);
            }

        }

    }

}

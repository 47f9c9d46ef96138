/*
 * Stores reminders in a device calendar named "JalmeRen" through the CalendarContract provider,
 * and schedules exact alarm broadcasts to AlarmManagerBroadcastReceiver for them. Every calendar
 * operation first resolves that calendar's id with getGenieCalendarId, which creates the calendar
 * on first use. addToCalendar inserts prepared event values into that calendar. The three
 * add*Reminder builders fill ContentValues for daily, monthly or one-off events and return 0.
 */
package com.jalmeren.jalmeren.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarManager {
	
	/**
	 * Returns the new event's row id, parsed from the last path segment of the Uri that the
	 * provider returns.
	 */
	public static long addToCalendar(Context c, ContentValues event) {
		int calendar_id = getGenieCalendarId(c);
		ContentResolver cr = c.getContentResolver();
		event.put(CalendarContract.Events.CALENDAR_ID,calendar_id);
		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
		return Long.parseLong(uri.getLastPathSegment());
	}
	
	/**
	 * The event id is used both as the PendingIntent request code and as an extra, so each event
	 * keeps its own alarm; ids beyond int range are narrowed by the cast.
	 */
	public static void addAlarmToEvent(Context c, long event_id, Calendar cal, String message) {
		AlarmManager am =( AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(c, AlarmManagerBroadcastReceiver.class);
		
		Bundle extras = new Bundle();
		extras.putInt("eventID",(int)event_id);
		extras.putString("message", message);
		i.putExtras(extras);
		
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), PendingIntent.getBroadcast(c, (int)event_id, i, PendingIntent.FLAG_IMMUTABLE));
	}
	
	public static long addDailyReminderToCalendar(Context c, DailyReminderSchedule schedule, Calendar cal, String description, String message) {
		ContentValues event = new ContentValues();  
		//   Date: WKST: Week Start. Defaults to monday.
		String rrule = "FREQ=DAILY;WKST=SU;BYDAY="+schedule.getSelectedDaysWithMaskForCalendar()+";BYHOUR="+
					   cal.get(Calendar.HOUR_OF_DAY)+";BYMINUTE="+cal.get(Calendar.MINUTE)+";";
		// For a cal at 08:30 the rule ends "BYHOUR=8;BYMINUTE=30;". The day list comes from
		// schedule.getSelectedDaysWithMaskForCalendar().
		event.put(CalendarContract.Events.RRULE, rrule);
		event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
		event.put(CalendarContract.Events.TITLE, description);
		// Recurring events carry an RFC 5545 duration instead of an end time; P1800S means 1800
		// seconds, or 30 minutes.
		event.put(CalendarContract.Events.DURATION, "P1800S");
		event.put(CalendarContract.Events.DESCRIPTION, message);
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		return 0;
	}
	
	public static long addMonthlyReminderToCalendar(Context c, MonthlyReminderSchedule schedule, Calendar cal, String description, String message) {
		ContentValues event = new ContentValues();  
		//	Date: WKST: Week Start. Defaults to monday.
		String rrule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY="+cal.get(Calendar.DAY_OF_MONTH)+";BYHOUR="+
		   cal.get(Calendar.HOUR_OF_DAY)+";BYMINUTE="+cal.get(Calendar.MINUTE)+";";
		// The day of month is taken from cal, so a cal on the 15th at 14:05 gives
		// "BYMONTHDAY=15;BYHOUR=14;BYMINUTE=5;".
		event.put(CalendarContract.Events.RRULE, rrule);
		event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
		event.put(CalendarContract.Events.TITLE, description);
		event.put(CalendarContract.Events.DURATION, "P1800S");
		event.put(CalendarContract.Events.DESCRIPTION, message);
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		return 0;
	}
	
	// Builds the event values only; nothing is inserted into the calendar.
	public static long addSpecificReminderToCalendar(Context c, Calendar cal, String description, String message) {
		ContentValues event = new ContentValues();  
		event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
		// A one-off event has a fixed end instead of a duration, one minute (60000 ms) after the
		// start.
		event.put(CalendarContract.Events.DTEND, cal.getTimeInMillis()+60000);
		event.put(CalendarContract.Events.TITLE, description);
		event.put(CalendarContract.Events.DESCRIPTION, message);
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		return 0;
	}

	/**
	 * Finds the calendar whose display name is exactly "JalmeRen" and returns its _id; if none
	 * exists it inserts one as a local sync-adapter account and looks it up again.
	 */
	private static int getGenieCalendarId(Context c) {
		ContentResolver cr = c.getContentResolver();
		Uri uri = CalendarContract.Calendars.CONTENT_URI;   
		String[] projection = new String[] { "_id", "calendar_displayName" };
		Cursor cursor = cr.query(uri, projection, null, null, null);
		int calendar_id = -1;
		cursor.moveToFirst();
		
		String[] CNames = new String[cursor.getCount()];
		String[] names = new String[cursor.getCount()];
		// Rows are walked in cursor order, and the loop stops at the first display name that
		// equals "JalmeRen" exactly. If no calendars exist, the arrays are empty and the loop does
		// not run.
		for (int i = 0; i < CNames.length; i++) {
		    names[i] = cursor.getString(0);
		    CNames[i] = cursor.getString(1);
		    if (cursor.getString(1).equals("JalmeRen")) {
		    	calendar_id = Integer.parseInt(names[i]);
		    	break;
		    }
		    cursor.moveToNext();
		}
		cursor.close();
		
		// If the calendar doesn't exist add it
		if (calendar_id <= 0) {
			// An id of -1 means no match was found. After the insert, the method calls itself
			// again to read back the id the provider assigned.
			uri = CalendarContract.Calendars.CONTENT_URI;
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Calendars.ACCOUNT_NAME, "JalmeRen");
			values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
			values.put(CalendarContract.Calendars.NAME, "JalmeRen");
			values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "JalmeRen");
			values.put(CalendarContract.Calendars.CALENDAR_COLOR, -16711681);
			values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
			values.put(CalendarContract.Calendars.OWNER_ACCOUNT, true);
			values.put(CalendarContract.Calendars.SYNC_EVENTS, true);
			values.put(CalendarContract.Calendars.VISIBLE, 1);
			
			// The provider accepts calendar inserts only from a sync adapter, so the Uri carries
			// CALLER_IS_SYNCADAPTER along with the same account name and type as the values.
			uri = uri.buildUpon()
		    		.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
		    		.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "JalmeRen")
		    		.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
		    		.build();
			c.getContentResolver().insert(uri, values);
			// Calendar added
			return getGenieCalendarId(c);
		} else {
			// Calendar Exists. return id
			return calendar_id;
		}
	}
	
	public static void truncateGenieCalendar(Context c) {
		int calendar_id = getGenieCalendarId(c);
		ContentResolver cr = c.getContentResolver();
		// This deletes the calendar row itself, selected by id. If the calendar did not exist, the
		// lookup above creates it first.
		cr.delete(CalendarContract.Calendars.CONTENT_URI, "_id=?", new String[]{""+calendar_id});
	}
	
	public static int[] getGenieCalendarEventIds(Context c) {
		int calendar_id = getGenieCalendarId(c);
		ContentResolver cr = c.getContentResolver();
		// Returns the ids of every event in the calendar, cast to int; the array is empty when the
		// calendar has no events.
		Cursor cur = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{"_id"}, "calendar_id=?",new String[]{""+calendar_id},null);
		cur.moveToFirst();
		int[] vals = new int[cur.getCount()];
		for (int i = 0; i < vals.length; i++) {
			vals[i] = (int)cur.getLong(0);
			cur.moveToNext();
		}
		cur.close();
		return vals;
	}
	
	private static String getHours(String[] timelist){
		String temp ="";
		for(String time : timelist){
			String hour = time.split(":")[0];
			// A leading zero is dropped, so "09:30 AM" gives "9".
			String zero = hour.substring(0,1);
			if(zero.equals("0")){
				hour = hour.substring(1);
			}
			
			if(time.contains("PM")){
				hour = ""+ (Integer.parseInt(hour) + 12);
			}
			// A PM hour adds 12, so "12:00 PM" becomes 24, which maps to 0. For ["09:30 AM","12:00
			// PM"] the result is "9,0".
			if(hour.equals("24")){
				hour = "0";
			}
			if(!temp.contains(hour)){
				temp+=hour;
				temp +=",";
			}
		}
		// This drops the trailing comma. An empty list throws StringIndexOutOfBoundsException,
		// because it would call substring(0, -1).
		return temp.substring(0, temp.length()-1);
	}
	
	private static String getMinutes(String[] timelist){
		String temp ="";
		for(String time : timelist){
			time = time.split(":")[1];
			// From "09:30 AM" this keeps "30"; the zero padding is kept, unlike in getHours.
			time = time.split(" ")[0];
			
			if(!temp.contains(time)){
				temp+=time;
				temp +=",";
			}
		}
		return temp.substring(0, temp.length()-1);
	}
}

package com.jalmeren.jalmeren.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

/**
 * Receives the boot-completed broadcast and starts an alarm that triggers the CalendarService on a regular interval
 * (every 60 seconds) to see if there are any Schedule rows that are due.
 * <p>
 *
 * If there are,
 * those are notified to the user at that point.
 *
 */
public class StartupReceiver extends BroadcastReceiver {
	
    /**
     * How many seconds we want to wait between checks to see if any of the user's Schedule rows have a time/date that is less or equals to the moment the calendar service is called.
     */
    private static final int SECONDS_INTERVAL_TO_CHECK_CALENDAR = 60;
	
	public StartupReceiver() {
    }

	/**
	 * Sets the repeating alarm when the Receiver hears the boot event is complete.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		createCalendarAlarm(context);
	}

	/**
	 * Creates the alarm repeating every SECONDS_INTERVAL_TO_CHECK_CALENDAR number of seconds
	 * Uses the given context in order to create these alarms.
	 * @param context The BroadCastReceiver passes this context in when it starts up the repeating alarm.
	 */
	public static void createCalendarAlarm(Context context) {
        // An explicit class name is built so the alarm targets CalendarService in this flavor's
        // package.
        Intent pIntent = new Intent();
		// The "jalmeren" namespace maps to the ".oem" package, matching the sound URI rule in
		// CalendarService.
		if (context.getResources().getString(R.string.oem_namespace).equalsIgnoreCase("jalmeren")) {
			pIntent.setClassName("com.jalmeren.jalmeren.oem", "com.jalmeren.jalmeren.services.CalendarService");
		} else{
			pIntent.setClassName("com.jalmeren.jalmeren." + context.getResources().getString(R.string.oem_namespace), "com.jalmeren.jalmeren.services.CalendarService");
		}

        // Below API 23 the sender stays null, so no service intent is attached to the alarm.
        PendingIntent mAlarmSender = null;
        // FLAG_IMMUTABLE exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmSender = PendingIntent.getService(context, 0, pIntent, PendingIntent.FLAG_IMMUTABLE);
        }

		// Starting at now fires the first check immediately.
		long firstTime = Calendar.getInstance().getTimeInMillis();
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Interval is 60 * 1000 = 60000 ms; being inexact, the system may batch or delay ticks.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, SECONDS_INTERVAL_TO_CHECK_CALENDAR * 1000, mAlarmSender);
	}

}

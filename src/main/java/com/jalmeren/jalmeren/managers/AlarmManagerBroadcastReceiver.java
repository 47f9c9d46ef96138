/*
 * Posts a reminder notification when an alarm broadcast arrives carrying an event id and a
 * message, and opens the to-do list when this app's task is on top.
 * CalendarManager.addAlarmToEvent schedules these broadcasts, using one PendingIntent per event
 * id. setAlarm, CancelAlarm and setOnetimeTimer schedule or cancel a broadcast to this receiver
 * under request code 0 with no extras.
 */
package com.jalmeren.jalmeren.managers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jalmeren.jalmeren.activities.todolist.ToDoListActivity;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("[ALARM MANAGER BROADCAST RECEIVER] Receiving message at:", ""+System.currentTimeMillis());
		
		// Both extras are written by CalendarManager.addAlarmToEvent. Broadcasts from setAlarm and
		// setOnetimeTimer carry no extras, so they end here without a notification.
		if(!intent.hasExtra("eventID") || !intent.hasExtra("message")){
			return;
		}

		Bundle extras =  intent.getExtras(); 
		String message = extras.getString("message");
		// The event id also serves as the notification id, so a later alarm for the same event
		// replaces its earlier notification instead of adding a second one.
		int eventID = extras.getInt("eventID");
		Boolean isRunning = true;

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intentGo;
		if (isRunning) {
			context.getSharedPreferences("user", Context.MODE_PRIVATE);
			intentGo = new Intent(context, ToDoListActivity.class);

		} else {
			intentGo = new Intent();
		}
		intentGo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intentGo.putExtra("todo", true);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intentGo,PendingIntent.FLAG_IMMUTABLE);

		Notification notif = new Notification(R.drawable.ic_launcher, "JalmeRen", System.currentTimeMillis());
		notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		notif.sound =  Uri.parse("android.resource://com.jalmeren.jalmeren/2131886082");
		notif.defaults = Notification.DEFAULT_VIBRATE;
		notif.extras.putCharSequence(Notification.EXTRA_TEXT, message);
		notif.contentIntent = pendingIntent;

		mNotificationManager.notify(eventID, notif);


		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read, and its top activity's package is compared with this app's
		// package.
		ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;

		// Open the to-do list only while the app is in the foreground
		if (componentInfo.getPackageName().contains(context.getPackageName()) && isRunning) {
			// NEW_TASK is required because a receiver's Context has no activity task to start
			// into.
			intentGo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentGo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			context.startActivity(intentGo);
		}
	}

	public void setAlarm(Context context){
		AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
		// Fires at once and then every 5000 ms until CancelAlarm is called. The alarm wakes the
		// device because it uses RTC_WAKEUP.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),5000, pi); 
	} 

	public void CancelAlarm(Context context)
	{
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		// This rebuilds the same component intent with request code 0 that setAlarm and
		// setOnetimeTimer use, so it matches their PendingIntent and cancels whichever of those
		// alarms is pending.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	public void setOnetimeTimer(Context context, Calendar c){
		AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
		// This shares request code 0 and the intent with setAlarm, so it replaces any repeating
		// alarm set there with one alarm at c's time.
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi); 
	}
}

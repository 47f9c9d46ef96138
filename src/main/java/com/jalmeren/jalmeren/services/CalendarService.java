package com.jalmeren.jalmeren.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.jalmeren.jalmeren.activities.todolist.ToDoListActivity;
import com.jalmeren.jalmeren.db.reminders.ReminderDBHelper;
import com.jalmeren.jalmeren.db.reminders.ScheduledSchema;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

/**
 * Started by the repeating alarm from StartupReceiver; posts one notification per due, undismissed
 * schedule.
 */
public class CalendarService extends IntentService {
		
	public CalendarService() {
		super("JalmeRen Calendar Service");
	}

	public CalendarService(String name) {
		super(name);
	}

	/**
	 * Overrides onHandleIntent to find and load all a user's schedules that are due (note: all schedules are set to dismissed after being pulled in, so they don't get pulled
	 * in again before the user deals with the notification)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {		
		// Make sure the reminder DB is initialised
		if (ReminderDBHelper.getInstance() == null){
			// Constructing the helper is assumed to register it as the singleton that
			// getInstance() returns.
			new ReminderDBHelper(this);
			ReminderDBHelper.getInstance();
		}
		
		// Get all the set schedules that are due
		Long now = Calendar.getInstance().getTimeInMillis();
		ScheduledSchema scheduleQuery = new ScheduledSchema();
    	
    	//Send a notification for each schedule in the return list
		for (ScheduledSchema sched : scheduleQuery.getAll("scheduledDate < ? AND dismissed = 0", new String[] { Long.toString(now)})) {
			// Recurrence is handled before dismissal, so a repeating schedule can queue its next
			// occurrence.
			sched.checkRecurrency();
			int id = sched.getId();
			
			Context context = this.getBaseContext();
			String loginUserId = context.getSharedPreferences("user", Context.MODE_PRIVATE).
	                getString("loginUserId", "");
			Intent toDoActivity = new Intent(context, ToDoListActivity.class);
			toDoActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			toDoActivity.putExtra("schedule_id", id);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.oem_icon).setContentTitle(getResources().getString(R.string.oem_name))
					.setContentText("Your " + sched.title + " is due").setWhen(Long.parseLong(sched.scheduledDate)) // Based on the time the schedule was supposed to run, not system time
					.setAutoCancel(false);

			// The schedule id is the request code, so each schedule keeps its own PendingIntent
			// instead of overwriting another's extras.
			PendingIntent toDoPendingIntent = PendingIntent.getActivity(context, id, toDoActivity, PendingIntent.FLAG_IMMUTABLE);
			mBuilder.setContentIntent(toDoPendingIntent);
			
			//Logic to make sure we can still play the notification siren even if a custom namespace is being used.
			String notificationSiren = getResources().getString(R.string.oem_namespace);
			// The "jalmeren" namespace is packaged as ".oem", so the resource URI must use that
			// suffix to resolve the bell sound.
			if (notificationSiren.equalsIgnoreCase("jalmeren")) {
				notificationSiren = "oem";
			} 
			Uri notificationSound = Uri.parse("android.resource://com.jalmeren.jalmeren." + notificationSiren + "/" + R.raw.bell);
			mBuilder.setSound(notificationSound);
			//Vibrates
			mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
			
			NotificationManager notificationService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Using the schedule id as notification id lets cancelNotification remove it later.
			notificationService.notify(id, mBuilder.build());

			// Dismissing after notifying keeps the next alarm tick from notifying the same
			// schedule again.
			ScheduledSchema.dismissSchedule(id); // Dismisses the schedule
		}
		
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
	
	/**
	 * Dismisses the schedule and cancels its notification
	 * @param id the id of the schedule
	 * @param context context of the activity/service that is triggering the dismissal.
	 */
	public static void cancelNotification(Integer id, Context context) {
		// Safe to call for an already dismissed schedule; cancel on an absent notification id does
		// nothing.
		ScheduledSchema.dismissSchedule(id);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
	
}

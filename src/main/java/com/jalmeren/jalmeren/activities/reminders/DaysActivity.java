/*
 * Lets the user pick the weekdays of a daily reminder and passes the schedule on to
 * DailyReminderActivity. An existing schedule is read from the "reminder_schedule" JSON only when
 * "reminder_schedule_type" is 0, and checkSelectedDays ticks the boxes from its day text. Next
 * sums the constants of the ticked weekdays into selectedDays and starts DailyReminderActivity
 * with FLAG_ACTIVITY_FORWARD_RESULT, so its result reaches whichever activity started this chain.
 * Cancel returns to ReminderTimeActivity.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.DaysView;
import com.google.gson.Gson;

public class DaysActivity extends DaysView {

	private DailyReminderSchedule dailyReminder;
	/**
	 * -1 means no type was passed; 0 is the daily type, matching the row index used by
	 * ReminderTimeActivity.
	 */
	private int reminderScheduleType = -1;	
	
	Context context=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dailyReminder = new DailyReminderSchedule();
		context = this;
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">" + kTitleSelectDays + "</font></center>"));
		
		if (getIntent().hasExtra("reminder_schedule_type")) 
			reminderScheduleType = getIntent().getIntExtra("reminder_schedule_type", -1);
		
		// Other schedule types keep the empty schedule; an empty string is skipped and a parse
		// failure is logged, leaving the default.
		if (getIntent().hasExtra("reminder_schedule") && reminderScheduleType == 0) {
			String json = getIntent().getStringExtra("reminder_schedule");
			if (!json.isEmpty()) {
				try {
					Gson gson = new Gson();
					dailyReminder = gson.fromJson(json, DailyReminderSchedule.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		checkSelectedDays();
	}
	
	@Override
	public void onBackPressed() {
		// Sends type -1 so ReminderTimeActivity shows its menu instead of relaunching a screen at
		// once (it only does that for types of 0 or more); the original schedule JSON is passed
		// through unchanged.
		Intent i = new Intent(DaysActivity.this, ReminderTimeActivity.class);
		if (getIntent().hasExtra("reminder_schedule_type")) 
			i.putExtra("reminder_schedule_type", -1);
		if (getIntent().hasExtra("reminder_schedule")) 
			i.putExtra("reminder_schedule", getIntent().getStringExtra("reminder_schedule"));
		i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(i);
		finish();
	}
	
	private void checkSelectedDays() {
		// The text "Every Day" ticks only the every-day box; any other text is checked for each
		// three-letter day abbreviation as a substring.
		String days = dailyReminder.getSelectedDaysWithMask();
		
		if (days.equals("Every Day")){
			everyDayCheckbox.setChecked(days.equals("Every Day") ? true : false);
		} else {
			mondayCheckbox.setChecked(days.contains("Mon") ? true : false);
			tuesdayCheckbox.setChecked(days.contains("Tue") ? true : false);
			wednesdayCheckbox.setChecked(days.contains("Wed") ? true : false);
			thursdayCheckbox.setChecked(days.contains("Thu") ? true : false);
			fridayCheckbox.setChecked(days.contains("Fri") ? true : false);
			saturdayCheckbox.setChecked(days.contains("Sat") ? true : false);
			sundayCheckbox.setChecked(days.contains("Sun") ? true : false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem cancel = menu.add(kCancel);
		cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem next = menu.add(kNext);
		next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without setting a result.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return false;
		} else if (item.getTitle().toString().equalsIgnoreCase(kCancel)) {
			onBackPressed();
			return false;
		}
		else if (item.getTitle().toString().equalsIgnoreCase(kNext)) {
			
		}
		// Any item other than home and Cancel, Next included, reaches this validation.
		if (!noneSelected()) {
			// Only the seven weekday boxes are read; the ticked constants are summed and stored as
			// a decimal string, e.g. Monday plus Wednesday gives REMINDER_DATE_MONDAY +
			// REMINDER_DATE_WEDNESDAY.
			int days = 0;
			if (mondayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_MONDAY;
			if (tuesdayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_TUESDAY;
			if (wednesdayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_WEDNESDAY;
			if (thursdayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_THURSDAY;
			if (fridayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_FRIDAY;
			if (saturdayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_SATURDAY;
			if (sundayCheckbox.isChecked()) days += DailyReminderSchedule.REMINDER_DATE_SUNDAY;	
			dailyReminder.setSelectedDays(days + "");
			
			// Forwarding the result hands this activity's result target to DailyReminderActivity,
			// whose Done result then reaches the original caller.
			Intent i = new Intent(DaysActivity.this, DailyReminderActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			Bundle bundle = new Bundle();
			
			if (getIntent().hasExtra("reminder_schedule_type")) 
				bundle.putInt("reminder_schedule_type", getIntent().getIntExtra("reminder_schedule_type", -1));
			
			Gson gson = new Gson();
			String json = gson.toJson(dailyReminder);
			bundle.putString("reminder_schedule", json);
	
			i.putExtras(bundle);
			startActivity(i);
			finish();
		}
		else {
			// Nothing ticked: a prompt is shown and dismissed after 3000 ms, and this screen stays
			// open.
			AlertDialog alertDialog = new AlertDialog.Builder(DaysActivity.this)
										.setMessage(kAlertSelectAtLeastOneDay)
										.create();
			alertDialog.show();
			timerDelayRemoveDialog(3000L, alertDialog);
		}
		return false;
	}

	@Override
	protected void clinicreaded(String result) {
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void permission(String result) {
	}
}

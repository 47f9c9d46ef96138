/*
 * Shows a three-row menu of Daily, Monthly and Specific Dates and opens the matching screen,
 * finishing itself. The row index doubles as the schedule type: 0 opens DaysActivity, 1
 * MonthlyReminderActivity, 2 SpecificDateReminderActivity. When started with a
 * "reminder_schedule_type" of 0 or more it skips the menu and opens that screen at once, passing
 * the schedule JSON along with a forwarded result.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.ReminderTimeView;

public class ReminderTimeActivity extends ReminderTimeView {

	private int reminderScheduleType = -1;	
	
	Context context=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText(kTextReminder);
		
		reminderTime.addBasicItem(new BasicItem(R.drawable.sun32x32, kTextDaily));
		reminderTime.addBasicItem(new BasicItem(R.drawable.calendar_31_32x32, kTextMonthly));
		reminderTime.addBasicItem(new BasicItem(R.drawable.datetime32x32, kTextSpecificDates));
		reminderTime.commit();
		context = this;
		
		reminderTime.setClickListener(new UITableView.ClickListener() {					
			@Override
			public void onClick(int index) {
				startActivityFromType(index);
			}
		});
		
		if (getIntent().hasExtra("reminder_schedule_type")) {
			reminderScheduleType = getIntent().getIntExtra("reminder_schedule_type", -1);
			// A negative type, such as the -1 DaysActivity sends on cancel, leaves the menu
			// showing.
			if (reminderScheduleType >= 0) startActivityFromType(reminderScheduleType);
		}
	}
	
	private void startActivityFromType(int index) {
		Class<?> cls = null;
		
		switch (index) {
		case 0: cls = DaysActivity.class; break;
		case 1: cls = MonthlyReminderActivity.class; break;
		case 2: cls = SpecificDateReminderActivity.class; break;
		default: break;	
		}
		
		Intent i = new Intent(ReminderTimeActivity.this, cls);
		// The type extra is forwarded only when the caller supplied one, set to the chosen index,
		// which DaysActivity checks against 0 before reading the schedule.
		if (getIntent().hasExtra("reminder_schedule_type")) 
			i.putExtra("reminder_schedule_type", index);
		if (getIntent().hasExtra("reminder_schedule")) 
			i.putExtra("reminder_schedule", getIntent().getStringExtra("reminder_schedule"));
		i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(i);
		finish();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}
	
	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String result) {
	}
}

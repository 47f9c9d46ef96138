/*
 * Builds the reminder-time screen on top of BaseNewView. onCreate inflates the reminder_time
 * layout, replaces the English default label strings with localized ones from the Engine
 * singleton, and then keeps the layout's UITableView in reminderTime.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class ReminderTimeView extends BaseNewView {
	protected UITableView reminderTime;
	
	/**
	 * Each default is passed as the second argument to getLocalizedString, and the field is
	 * reassigned with whatever that call returns.
	 */
	protected String kTextReminder = "Reminder";
	protected String kTextDaily = "Daily";
	protected String kTextMonthly = "Monthly";
	protected String kTextSpecificDates = "Specific Dates";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_time);
		
		setLocalization();
		
		reminderTime = (UITableView) findViewById(R.id.reminder_time);
	}
	
	private void setLocalization() {
		// Each lookup key is spelled exactly like its field name, so a new label field needs a
		// matching key here.
		kTextReminder = Engine.getInstance().getLocalizedString("kTextReminder",kTextReminder);
		kTextDaily = Engine.getInstance().getLocalizedString("kTextDaily",kTextDaily);
		kTextMonthly = Engine.getInstance().getLocalizedString("kTextMonthly",kTextMonthly);
		kTextSpecificDates = Engine.getInstance().getLocalizedString("kTextSpecificDates",kTextSpecificDates);
	}
	
	@Override
	protected void clinicreaded(String string) {
		
	}
	@Override
	protected void handleHeightEntry(String height) {
		
	}
	@Override
	protected void handleWeightEntry(String weight) {
		
	}
	@Override
	protected void handleDateEntry(Calendar theDate) {
		
	}
	@Override
	protected void permission(String data) {
		
	}

}

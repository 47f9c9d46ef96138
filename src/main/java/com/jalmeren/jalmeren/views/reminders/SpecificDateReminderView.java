/*
 * Builds the specific-date reminder screen from the add_reminder layout. onCreate first localizes
 * eleven label, title, prompt and alert strings through Engine, then binds the add-time UIButton
 * and the date UITableView, and finally sets the button title from the localized text. The
 * remaining strings, such as the delete-confirmation prompt and the yes and no labels, are left in
 * fields for code that fills the table or reacts to taps.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;

import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SpecificDateReminderView extends BaseView {
	protected UIButton addTime;
	protected UITableView timeTableView;
	
	/**
	 * English defaults that setLocalization overwrites. Each one is also handed to
	 * getLocalizedString as the value that call can fall back to.
	 */
	protected String kLabelAddTime = "Add Time";
	protected String kTitleDailyReminder = "Daily Reminder";
	protected String kLabelTapAnItemToRemove = "Tap an item to remove it";
	protected String kErrPleaseAddAtLeastOneTime = "Please add at least one time";
	protected String kLabelHourEntry = "Hour Entry";
	protected String kTextDelete = "Delete";
	protected String kTextDone = "Done";
	protected String kLabelYes = "Yes";
	protected String kLabelNo = "No";
	protected String kTitleSpecificReminders = "Specific Reminders";
	protected String kAlertDeleteCurrentTime = "Delete current time?";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reminder);
		
		// This has to run before addTime.setTitle; otherwise the button would show the English
		// default instead of the localized label.
		setLocalization();
		
		addTime = (UIButton) findViewById(R.id.add_reminder);
		timeTableView = (UITableView) findViewById(R.id.dateTableView);
		
		// addTime is used without a null check, so the add_reminder layout must contain an
		// add_reminder UIButton, or this line throws a NullPointerException.
		addTime.setTitle(kLabelAddTime);
	}
	
	/**
	 * Each key matches its field name. The result of every getLocalizedString call replaces the
	 * field's current value.
	 */
	private void setLocalization() {
		kLabelAddTime = Engine.getInstance().getLocalizedString("kLabelAddTime",kLabelAddTime);
		kTitleDailyReminder = Engine.getInstance().getLocalizedString("kTitleDailyReminder",kTitleDailyReminder);
		kLabelTapAnItemToRemove = Engine.getInstance().getLocalizedString("kLabelTapAnItemToRemove",kLabelTapAnItemToRemove);
		kErrPleaseAddAtLeastOneTime = Engine.getInstance().getLocalizedString("kErrPleaseAddAtLeastOneTime",kErrPleaseAddAtLeastOneTime);
		kLabelHourEntry = Engine.getInstance().getLocalizedString("kLabelHourEntry",kLabelHourEntry);
		kTextDelete = Engine.getInstance().getLocalizedString("kTextDelete",kTextDelete);
		kTextDone = Engine.getInstance().getLocalizedString("kTextDone",kTextDone);
		kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes",kLabelYes);
		kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo",kLabelNo);
		kTitleSpecificReminders = Engine.getInstance().getLocalizedString("kTitleSpecificReminders",kTitleSpecificReminders);
		kAlertDeleteCurrentTime = Engine.getInstance().getLocalizedString("kAlertDeleteCurrentTime",kAlertDeleteCurrentTime);
	}
	@Override
	protected void clinicreaded(String string) {
		
	}
	@Override
	protected void permission(String data) {
		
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
}

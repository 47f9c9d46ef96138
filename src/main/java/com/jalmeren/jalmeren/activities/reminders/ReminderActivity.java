/*
 * Thin activity over ReminderView: onCreate only defers to the superclass, and the clinicreaded
 * and permission callbacks are left empty.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.os.Bundle;

import com.jalmeren.jalmeren.views.reminders.ReminderView;

public class ReminderActivity extends ReminderView {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String result) {
	}
}

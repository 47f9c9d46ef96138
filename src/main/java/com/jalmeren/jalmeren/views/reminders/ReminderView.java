/*
 * Shows the reminder list screen on top of BaseView. onCreate inflates the generic list layout,
 * keeps its ListView in remindersList and hides the layout's label, so only the list is visible.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class ReminderView extends BaseView {
	
	protected ListView remindersList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		
		remindersList = (ListView) findViewById(R.id.list);
		TextView listLabel = (TextView) findViewById(R.id.listLabel);
		// GONE, unlike INVISIBLE, also removes the label from layout measurement, so the list
		// takes up the space the label would use.
		listLabel.setVisibility(View.GONE);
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

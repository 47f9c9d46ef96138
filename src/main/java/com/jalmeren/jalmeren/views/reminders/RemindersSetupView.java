/*
 * Shows the reminders setup screen by inflating the generic list layout in onCreate. It keeps both
 * the ListView and its label as fields and hides the label.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class RemindersSetupView extends BaseNewView {

	protected ListView remindersList;
	protected TextView listLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		remindersList = (ListView) findViewById(R.id.list);
		listLabel = (TextView) findViewById(R.id.listLabel);
		// The label stays referenced in a field, so later code can make it visible again with
		// setVisibility.
		listLabel.setVisibility(View.GONE);
	}
	
}

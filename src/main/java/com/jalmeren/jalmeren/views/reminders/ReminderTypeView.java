/*
 * Shows a reminder-type screen: onCreate inflates the shared uitableview layout and keeps its
 * UITableView in the protected types field.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class ReminderTypeView extends BaseNewView {
	protected UITableView types;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uitableview);
		
		types = (UITableView) findViewById(R.id.tableView);
	}
}

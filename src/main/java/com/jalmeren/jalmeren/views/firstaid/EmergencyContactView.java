/*
 * List screen for emergency contacts: onCreate inflates the generic list layout and binds its
 * ListView and label, leaving them empty. The inherited weight, height, date, clinic and
 * permission hooks do nothing.
 */
package com.jalmeren.jalmeren.views.firstaid;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class EmergencyContactView extends BaseNewView {

	protected ListView listView;
	protected TextView listLabel;
	protected CustomActionMode customActionMode;
	/**
	 * customActionMode and editMode are not set anywhere in this class; editMode starts false.
	 */
	protected boolean editMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		listView = (ListView)findViewById(R.id.list);
		listLabel = (TextView)findViewById(R.id.listLabel);
	}

	@Override
	protected void handleWeightEntry(String weight) {
		// do nothing
	}
	
	@Override
	protected void handleHeightEntry(String height) {
		// do nothing
	}
	
	@Override
	protected void handleDateEntry(Calendar date) {
		// do nothing
	}

	@Override
	protected void clinicreaded(String json) {
	}

	@Override
	protected void permission(String json) {
	}
	
}

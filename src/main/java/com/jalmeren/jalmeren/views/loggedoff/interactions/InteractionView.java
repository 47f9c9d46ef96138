/*
 * Builds the screen that lists interaction results. onCreate inflates the plain list layout, keeps
 * the list and label in protected fields and hides the label. The BaseView hooks are left empty.
 */
package com.jalmeren.jalmeren.views.loggedoff.interactions;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class InteractionView extends BaseView {

	protected ListView interactionListView;
	protected TextView listLabel;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.list);
		
		interactionListView = (ListView) findViewById(R.id.list);
		
		listLabel = (TextView) findViewById(R.id.listLabel);
		// The label starts GONE, so it takes no space until made visible.
		listLabel.setVisibility(View.GONE);		
	}


	/**
	 * Every BaseView callback from here down has an empty body on this screen.
	 */
	@Override
	protected void clinicreaded(String clinicId) {
	}


	@Override
	protected void handleDateEntry(Calendar resultCalendar) {

	}

	@Override
	protected void handleHeightEntry(String displayHeight) {

	}

	@Override
	protected void handleWeightEntry(String displayWeight) {

	}


	@Override
	protected void permission(String userId) {
	}
}

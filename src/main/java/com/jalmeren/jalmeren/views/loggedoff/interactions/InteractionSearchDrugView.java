/*
 * Builds the drug search list used by the interaction checker. onCreate requests an action bar and
 * a hidden keyboard before super.onCreate, then inflates the plain list layout and stores the list
 * and label. The label is hidden and given its no-data text. The BaseView hooks are empty.
 */
package com.jalmeren.jalmeren.views.loggedoff.interactions;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class InteractionSearchDrugView extends BaseView {

	protected ListView drugList;
	protected TextView listLabel;
	protected SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These window calls come before super.onCreate and setContentView, because a feature
		// request after content is attached throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list);
		drugList = (ListView) findViewById(R.id.list); 
		listLabel = (TextView) findViewById(R.id.listLabel);
		// The no-data text is set while the label is hidden, so it is ready whenever other code
		// shows the label.
		listLabel.setVisibility(View.GONE);
		listLabel.setText(Engine.getInstance().getLocalizedString("kNoDataAvailable", "No data available"));//listLabel : kNoDataAvailable
		
	}

	/**
	 * The clinic, date, height, weight and permission callbacks do nothing here.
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

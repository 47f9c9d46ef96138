/*
 * Shows a vital-type selection screen built on the generic list layout. onCreate keeps the
 * ListView, hides the layout's label, and then swaps each English default string for its localized
 * version from Engine. After onCreate, the k fields hold localized cancel, title, vital-type and
 * done texts for any code that fills the list.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class ReminderVitalTypeView extends BaseNewView {
	protected ListView list;
	
	/**
	 * These defaults are what the fields hold until setLocalization runs, and each one is also
	 * passed to getLocalizedString as that call's second argument.
	 */
	protected String kCancel = "Cancel";
	protected String kTitleSelectVitals = "Select Vitals";
	protected String kTextBloodPressureAndHeartRate = "Blood Pressure and Heart Rate";
	protected String kTextBloodGlucose = "Blood Glucose";
	protected String kTextDone = "Done";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		list = (ListView) findViewById(R.id.list);
		TextView listLabel = (TextView) findViewById(R.id.listLabel);
		listLabel.setVisibility(View.GONE);
		
		// This call only reassigns string fields, so running it after the view lookups is
		// harmless, but it must finish before anything reads those strings.
		setLocalization();
	}
	
	private void setLocalization() {
		kCancel = Engine.getInstance().getLocalizedString("kCancel",kCancel);
		kTitleSelectVitals = Engine.getInstance().getLocalizedString("kTitleSelectVitals",kTitleSelectVitals);
		kTextBloodPressureAndHeartRate = Engine.getInstance().getLocalizedString("kTextBloodPressureAndHeartRate",kTextBloodPressureAndHeartRate);
		kTextBloodGlucose = Engine.getInstance().getLocalizedString("kTextBloodGlucose",kTextBloodGlucose);
		kTextDone = Engine.getInstance().getLocalizedString("kTextDone",kTextDone);
	}
}

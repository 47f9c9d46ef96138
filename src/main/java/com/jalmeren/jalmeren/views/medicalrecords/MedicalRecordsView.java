/*
 * Builds the medical records list screen on the pinned-header list layout. onCreate keeps the
 * keyboard hidden and stores the container, the list with fast scroll enabled and the label. The
 * label starts hidden. The BaseView hooks are empty.
 */
package com.jalmeren.jalmeren.views.medicalrecords;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class MedicalRecordsView extends BaseView {

	protected ListView proceduresList;
	protected TextView listLabel;
	protected LinearLayout mainContainter;
	protected SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft-input mode is only a window attribute, so setting it after super.onCreate still
		// takes effect.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		setContentView(R.layout.pinned_header_list);

		mainContainter = (LinearLayout) findViewById(R.id.main);
		proceduresList = (ListView) findViewById(R.id.list);
		// Fast scroll gives long procedure lists a draggable thumb.
		proceduresList.setFastScrollEnabled(true);	
		listLabel = (TextView) findViewById(R.id.listLabel);
		listLabel.setVisibility(View.GONE);
	}

	/**
	 * None of the BaseView callbacks do anything on this screen.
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

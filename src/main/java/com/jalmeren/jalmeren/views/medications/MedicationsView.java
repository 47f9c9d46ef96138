/*
 * Builds the medications list screen. onCreate inflates the medications layout and stores the
 * list, which is public, and the label. clearList unchecks a list and resets the background of its
 * visible rows. A final view-holder adapter is created with each instance. The BaseView hooks are
 * empty.
 */
package com.jalmeren.jalmeren.views.medications;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.viewholders.medications.MedicationsViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class MedicationsView extends BaseNewView {

	public ListView medicationsList;
	protected TextView listLabel;
	/**
	 * The adapter is created along with the activity and cannot be replaced, so every use of this
	 * instance shares it.
	 */
	protected final MedicationsViewHolderAdapter viewHolder = new MedicationsViewHolderAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medications);

		medicationsList = (ListView) findViewById(R.id.medications_list);

		listLabel = (TextView) findViewById(R.id.listLabel);
	}

	@Override
	public void clearList(ListView viewGroup) {
		viewGroup.clearChoices();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			viewGroup.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * The clinic, date, height, weight and permission callbacks are empty on this screen.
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

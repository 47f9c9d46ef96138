/*
 * Builds the interaction checker screen. onCreate inflates its layout, keeps the pinned-section
 * list, and fills the instruction label with text fetched from Engine by key. The BaseView hooks
 * for clinics, dates, height, weight and permission are implemented as empty bodies.
 */
package com.jalmeren.jalmeren.views.loggedoff.interactions;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.hb.views.PinnedSectionListView;

import java.util.Calendar;

public class InteractionCheckerView extends BaseView {

	protected PinnedSectionListView myInteractionList;
	protected TextView listLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interaction_checker);


		// The cast needs the layout's myInteractionList element to be a PinnedSectionListView.
		// Otherwise it throws ClassCastException.
		myInteractionList = (PinnedSectionListView) findViewById(R.id.myInteractionList);


		listLabel = (TextView) findViewById(R.id.listLabelInteractions);
		// Engine is asked for the text under this key, with the English sentence passed as the
		// second argument.
		listLabel.setText(Engine.getInstance().getLocalizedString("kAddDrugsAllergiesAndCondition",
				"Tap (+) to add drugs, allergies and conditions, then Tap Check to view Interactions."));// listLabel : kAddDrugsAllergiesAndCondition
	}
	/**
	 * The BaseView callbacks from here to the end of the class do nothing on this screen.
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

/*
 * Sets up a medicine search screen with an action bar and the shared list layout, with the list's
 * label hidden. The list is only looked up, not filled, and the BaseView callbacks are left empty.
 */
package com.jalmeren.jalmeren.views.medications;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SearchMedicineView extends BaseView {

	protected TextView listLabel;
	protected ListView medicinesList;
	protected SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added to the window, so this
		// runs ahead of super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.list);
		medicinesList = this.findViewById(R.id.list);
		listLabel = this.findViewById(R.id.listLabel);
		listLabel.setVisibility(View.GONE);
	}

	@Override
	protected void clinicreaded(String jsonString) {
	}
	@Override
	protected void permission(String message) {
	}
	@Override
	protected void handleWeightEntry(String jsonString) {
	}
	@Override
	protected void handleHeightEntry(String jsonString) {
	}
	@Override
	protected void handleDateEntry(Calendar date) {
	}

}

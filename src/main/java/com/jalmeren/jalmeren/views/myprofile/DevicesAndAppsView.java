/*
 * Adds a pinned-section list to the navigation-bar screen and sets a fixed, white, centred title.
 * The list is only looked up, and the BaseView callbacks are empty.
 */
package com.jalmeren.jalmeren.views.myprofile;

import android.os.Bundle;
import android.text.Html;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseNavigationBarView;
import com.hb.views.PinnedSectionListView;

import java.util.Calendar;

public class DevicesAndAppsView extends BaseNavigationBarView {
	
	protected PinnedSectionListView devicesAndAppsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating into main_view attaches the list inside the inherited container instead of
		// replacing the whole content view, so findViewById can then reach pinnedList.
		getLayoutInflater().inflate(R.layout.pinned_list,main_view);
		devicesAndAppsList = (PinnedSectionListView) findViewById(R.id.pinnedList);
		text.setText(Html.fromHtml("<center><font color=\"#ffffff\">"+ "Devices & Data" +"</font></center>"));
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

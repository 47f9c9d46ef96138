/*
 * Menu screen that puts two diabetes measures, Blood Glucose and A1C, into a UITableView;
 * initialize finds the table and mainList fills it.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class DiabetesManagementView extends BaseNewView {
	
	protected UITableView tableView;

	protected void initialize() {
		tableView = (UITableView) findViewById(R.id.tableView);
		
		mainList();
	}
	
	private void mainList() {
		tableView.addBasicItem(R.drawable.blood_glucose, "Blood Glucose", "Track Daily Glucose Levels");
	    tableView.addBasicItem(R.drawable.a1c, "A1C", "Track A1C Levels");
	    // commit comes after both rows are added, and rows appear in the order they were added.
	    tableView.commit();
	}
	
	@Override
	protected void handleHeightEntry(String inches) {}

	@Override
	protected void handleWeightEntry(String weight) {}
	
	@Override
	protected void handleDateEntry(Calendar dateCal) {}
	
	@Override
	protected void clinicreaded(String readxml) {}
	
	@Override
	protected void permission(String level) {}
}

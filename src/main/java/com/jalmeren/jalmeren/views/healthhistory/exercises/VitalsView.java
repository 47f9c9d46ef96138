/*
 * Fills a table view with a fixed menu of eight vitals categories, each with an icon, a title and
 * a subtitle. initialize() must be called after a layout containing R.id.tableView is set. It
 * binds the table and then adds the rows, ending with a single commit. The entry callbacks
 * inherited from BaseView do nothing here.
 */
package com.jalmeren.jalmeren.views.healthhistory.exercises;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class VitalsView extends BaseView {

	
	protected UITableView tableView;
	/**
	 * Binds the table before mainList, which needs tableView to be non-null.
	 */
	protected void initialize()
	{
		 tableView = (UITableView) findViewById(R.id.tableView);	 
		 mainList();
	}
	/**
	 * Row order here sets each category's position in the table, so reordering these calls moves
	 * the rows.
	 */
	private void mainList()
	{
		 tableView.addBasicItem(R.drawable.blood_pressure, "Blood Pressure", "Blood Pressure, Heart Rate, Rhythm");   
		 tableView.addBasicItem(R.drawable.blood_glucose, "Blood Glucose", "Blood Glicose Level and Meal Time");
		 tableView.addBasicItem(R.drawable.cholesterol, "Cholesterol", "LDL, HDL, Trig, Total, Ratio");   
		 tableView.addBasicItem(R.drawable.sleeping_patters, "Sleeping Patters", "Sleep Time, Times Awakened");   
		 tableView.addBasicItem(R.drawable.emotions_mini, "Emotions", "Mood");   
		 tableView.addBasicItem(R.drawable.asthma_triggers, "Asthma Triggers", "Factors affecting asthma trigger");   
		 tableView.addBasicItem(R.drawable.weight_bmi, "Weight & BMI", "Weight, Body Mass INdex");   
		 tableView.addBasicItem(R.drawable.height, "Height", "Track Height");   
		 // Called once, after all eight rows are added.
		 tableView.commit();
	}
	@Override
	protected void permission(String obj) {
		
	}
	@Override
	protected void clinicreaded(String obj) {
		
	}
	@Override
	protected void handleDateEntry(Calendar obj) {
		
	}
	@Override
	protected void handleHeightEntry(String obj) {
		
	}
	@Override
	protected void handleWeightEntry(String obj) {
		
	}
}

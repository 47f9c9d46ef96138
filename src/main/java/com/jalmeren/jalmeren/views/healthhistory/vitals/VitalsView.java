/*
 * Top-level vitals menu where initialize finds the table and mainList adds twelve rows, ending
 * with one commit. Most titles and subtitles come from Engine.getLocalizedString with a key and
 * English default text. The Pulse Oximeter and Body Measurement rows use fixed strings instead.
 * The inherited data-entry callbacks have empty bodies.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class VitalsView extends BaseNewView {
	
	protected UITableView tableView;

	protected void initialize() {
		tableView = (UITableView) findViewById(R.id.tableView);
		
		mainList();
	}
	
	/**
	 * Rows appear in the order they are added, and each one pairs a drawable with a title and a
	 * subtitle.
	 */
	private void mainList() {
		tableView.addBasicItem(R.drawable.blood_pressure, Engine.getInstance().getLocalizedString("kBloodPressure", "Blood Pressure"),
				Engine.getInstance().getLocalizedString("kBloodPressureHeartRate", "Blood Pressure, Heart Rate, Rhythm"));
	    // Both texts here are literal strings that don't go through Engine, so they show the same
	    // in every locale.
	    tableView.addBasicItem(R.drawable.pulse_oxi, "Pulse Oximeter", "SPO2");
	    tableView.addBasicItem(R.drawable.blood_glucose, Engine.getInstance().getLocalizedString("kDiabetesManagement", "Diabetes Management"),
	    		Engine.getInstance().getLocalizedString("kTrackBP", "Track Blood Glucose and A1C Levels"));
	    tableView.addBasicItem(R.drawable.cholesterol, Engine.getInstance().getLocalizedString("kCholesterol", "Cholesterol"),
	    		Engine.getInstance().getLocalizedString("kLdlHdl", "LDL, HDL, Trig, Total, Ratio"));
	    tableView.addBasicItem(R.drawable.thermometer2, Engine.getInstance().getLocalizedString("kTemperature", "Temperature"),
	    		Engine.getInstance().getLocalizedString("kTrackBodyTemparature", "Track Body Temperature"));
	    tableView.addBasicItem(R.drawable.blood_bag, Engine.getInstance().getLocalizedString("kProtimeInr", "Protime/INR"),
	    		Engine.getInstance().getLocalizedString("kTrackProtimeINR", "Track Protime/INR"));
	    tableView.addBasicItem(R.drawable.sleeping_patters, Engine.getInstance().getLocalizedString("kSleepingPatterns", "Sleeping Patterns"),
	    		Engine.getInstance().getLocalizedString("kSleepTimeAwakened", "Sleep Time, Times Awakened"));
	    tableView.addBasicItem(R.drawable.emotions_mini, Engine.getInstance().getLocalizedString("kEmotions", "Emotions"),
	    		Engine.getInstance().getLocalizedString("kMood", "Mood"));
	    tableView.addBasicItem(R.drawable.asthma_triggers, Engine.getInstance().getLocalizedString("kAsthmaTriggers", "Asthma Triggers"),
	    		Engine.getInstance().getLocalizedString("kFactorsAffecting", "Factors affecting asthma trigger"));
	    // This row also uses literal strings rather than Engine lookups.
	    tableView.addBasicItem(R.drawable.ic_body_measurement, "Body Measurement", "Measure your body size");
	    tableView.addBasicItem(R.drawable.weight_bmi, Engine.getInstance().getLocalizedString("kWeightBMI", "Weight & BMI"),
	    		Engine.getInstance().getLocalizedString("kWeightBodyMass", "Weight, Body Mass Index"));
	    tableView.addBasicItem(R.drawable.height, Engine.getInstance().getLocalizedString("kHeight", "Height"),
	    		Engine.getInstance().getLocalizedString("kTrackHeight", "Track Height"));
	    // Runs once, after all twelve rows have been added.
	    tableView.commit();
	}
	
	/**
	 * These BaseNewView callbacks do nothing on this menu; it takes no height, weight, date,
	 * clinic or permission input.
	 */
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

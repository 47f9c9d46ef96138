/*
 * Shows a time-of-day picker with morning, afternoon, evening, bedtime and custom rows from the
 * select_time layout. onCreate runs three steps in a fixed order: findings binds every view to a
 * field, setLocalization replaces the default label strings with localized ones from Engine, and
 * initials writes those strings into the label TextViews.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SelectTimeView extends BaseView {
	/**
	 * Row containers for the four preset times and the custom entry; findings binds them to the
	 * morning, afternoon, evening, bedtime and select_time ids.
	 */
	protected RelativeLayout morningRow;
	protected RelativeLayout afternoonRow;
	protected RelativeLayout eveningRow;
	protected RelativeLayout bedtimeRow;
	protected RelativeLayout customTime;
	
	/**
	 * Text views for the time shown on each preset row, kept apart from the row labels below.
	 */
	protected TextView morningTime;
	protected TextView afternoonTime;
	protected TextView eveningTime;
	protected TextView bedtimetime;
	
	/**
	 * Detail icons on each preset row, bound to the detail_* ids.
	 */
	protected ImageView morning;
	protected ImageView afternoon;
	protected ImageView evening;
	protected ImageView bedtime;
	
	/**
	 * Label views whose text initials sets from the localized k strings.
	 */
	protected TextView txtMorning;
	protected TextView txtAfternoon;
	protected TextView txtEvening;
	protected TextView txtBedtime;
	protected TextView txtCustom;
	protected TextView txtSelectTime;
	
	protected String kLabelMorning = "Morning";
	protected String kLabelAfternoon = "Afternoon";
	protected String kLabelEvening = "Evening";
	protected String kLabelBedTime = "Bedtime";
	protected String kLabelCustom = "Custom";
	protected String kLabelHourEntry = "Hour Entry";
	protected String kLabelSelectTime = "Select Time";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time);
		
		// findings must come before initials, or the label fields are still null and setText
		// throws a NullPointerException. setLocalization must also come before initials, or the
		// labels would show the English defaults.
		findings();
		setLocalization();
		initials();
	}
	/**
	 * Copies six of the localized strings into their label views. kLabelHourEntry is localized as
	 * well, but it is not written to any view here.
	 */
	private void initials() {
		txtMorning.setText(kLabelMorning);
		txtAfternoon.setText(kLabelAfternoon);
		txtEvening.setText(kLabelEvening);
		txtBedtime.setText(kLabelBedTime);
		txtCustom.setText(kLabelCustom);
		txtSelectTime.setText(kLabelSelectTime);
	}
	private void setLocalization() {
		kLabelMorning = Engine.getInstance().getLocalizedString("kLabelMorning",kLabelMorning);
		kLabelAfternoon = Engine.getInstance().getLocalizedString("kLabelAfternoon",kLabelAfternoon);
		kLabelEvening = Engine.getInstance().getLocalizedString("kLabelEvening",kLabelEvening);
		kLabelBedTime = Engine.getInstance().getLocalizedString("kLabelBedTime",kLabelBedTime);
		kLabelCustom = Engine.getInstance().getLocalizedString("kLabelCustom",kLabelCustom);
		kLabelHourEntry = Engine.getInstance().getLocalizedString("kLabelHourEntry",kLabelHourEntry);
		kLabelSelectTime = Engine.getInstance().getLocalizedString("kLabelSelectTime",kLabelSelectTime);
	}
	/**
	 * Each cast has to match the element type declared in select_time. A mismatch throws
	 * ClassCastException during onCreate, and a missing id leaves the field null.
	 */
	private void findings() {
		morningRow = (RelativeLayout) findViewById(R.id.morning);
		afternoonRow = (RelativeLayout) findViewById(R.id.afternoon);
		eveningRow = (RelativeLayout) findViewById(R.id.evening);
		bedtimeRow = (RelativeLayout) findViewById(R.id.bedtime);
		customTime = (RelativeLayout) findViewById(R.id.select_time);
		
		morningTime = (TextView)findViewById(R.id.time_morning);
		afternoonTime = (TextView) findViewById(R.id.time_afternoon);
		eveningTime = (TextView) findViewById(R.id.time_evening);
		bedtimetime = (TextView) findViewById(R.id.time_bedtime);
		
		// These label views use generic layout ids, so only the assignments here tie each id to
		// its row. Note that textView1, 3, 5, 6 and 7 are not consecutive.
		txtMorning = (TextView) findViewById(R.id.textView1);
		txtAfternoon = (TextView) findViewById(R.id.textView3);
		txtEvening = (TextView) findViewById(R.id.textView5);
		txtBedtime = (TextView) findViewById(R.id.textView6);
		txtCustom = (TextView) findViewById(R.id.textView7);
		txtSelectTime = (TextView) findViewById(R.id.txtSelectTime);
		
		morning = (ImageView)findViewById(R.id.detail_morning);
		afternoon = (ImageView) findViewById(R.id.detail_afternoon);
		evening = (ImageView) findViewById(R.id.detail_evening);
		bedtime = (ImageView) findViewById(R.id.detail_bedtime);
	}
	@Override
	protected void clinicreaded(String string) {
		
	}
	@Override
	protected void permission(String data) {
		
	}
	@Override
	protected void handleHeightEntry(String height) {
		
	}
	@Override
	protected void handleWeightEntry(String weight) {
		
	}
	@Override
	protected void handleDateEntry(Calendar theDate) {
		
	}
	
}

/*
 * Gives vitals forms a date row that opens a date picker and shows the chosen value. The
 * no-argument handleDateEntry attaches a click handler to the dateEntry layout. That handler
 * parses the current text of dateEntryText and passes the result to dateEntry with a localized
 * title. The Calendar overload writes the picked date back in the same pattern, so text set by one
 * can be parsed by the other.
 */
package com.jalmeren.jalmeren.views.healthhistory.exercises;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddVitalsView extends BaseNewView {
	protected LinearLayout dateEntry;

	/**
	 * Call this only after a layout containing dateEntry and dateEntryText has been set, or the
	 * lookup fails.
	 */
	protected void handleDateEntry()
	{
		dateEntry= (LinearLayout) findViewById(R.id.dateEntry);
		dateEntry.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Calendar curCal = Calendar.getInstance();
				// The pattern matches the one used for output in handleDateEntry(Calendar); both
				// use the default locale, so day and month names parse back.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
				// If the text does not match, for example when it is empty, curCal keeps the
				// current time and the picker opens at now.
				try{
					curCal.setTime(sdf.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));
				} catch (ParseException e){
					e.printStackTrace();
				}
				dateEntry(true, curCal, Engine.getInstance().getLocalizedString("kPastPatientSurveyEvent", "Past PatientSurveyEvent"));
			}
		});
	}
	
	@Override
	protected void handleDateEntry(Calendar obj)
	{
		// Any formatting failure is only logged, and the shown text stays as it was.
		try{
			((TextView) findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a").format(obj.getTime()));	
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void permission(String obj) {
		
	}

	@Override
	protected void clinicreaded(String obj) {
		
	}

	@Override
	protected void handleHeightEntry(String obj) {
		
	}

	@Override
	protected void handleWeightEntry(String obj) {
		
	}
}

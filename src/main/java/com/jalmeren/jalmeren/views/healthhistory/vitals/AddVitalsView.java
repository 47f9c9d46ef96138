/*
 * Base class for the vitals forms. It supplies the shared date-backdating flow and empty default
 * hooks for the base class callbacks. handleDateEntry() starts date entry when the dateEntry row
 * is tapped, and handleDateEntry(Calendar) writes the chosen date back to the dateEntryText label.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddVitalsView extends BaseNewView
{
	protected LinearLayout dateEntry;
	
	protected void handleDateEntry() 
	{
		dateEntry = (LinearLayout)findViewById(R.id.dateEntry);
		
		dateEntry.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// The date starts at the current time. If the label text does not parse, as with
				// the localized tap prompt, this value is passed on unchanged.
				Calendar date = Calendar.getInstance();
				
				try	
				{
					// Uses the same pattern as handleDateEntry(Calendar), so a date written there
					// can be parsed back here. In the pattern, hh with a means a 12-hour clock
					// with an AM/PM marker.
					SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
					date.setTime(format.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
				dateEntry(true, date, Engine.getInstance().getLocalizedString("kPastPatientSurveyEvent","Past PatientSurveyEvent"));
			}
		});
	}
	
	@Override
	protected void handleDateEntry(Calendar date) 
	{
		try	
		{
			((TextView)findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat ("EEE MMM dd yyyy hh:mm a").format(date.getTime()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void permission(String s) 
	{
	}

	@Override
	protected void clinicreaded(String s) 
	{	
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

}

/*
 * Builds the sleep entry form with three wheels. Hours and minutes appear as localized text items,
 * and the times-awakened wheel shows a plain numeric count. find() binds and localizes the labels
 * first. Each wheel then gets its adapter, text size 14, the shared item layout and a starting
 * item.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class AddSleepingPatternsView extends AddVitalsView
{
	protected WheelView sleepTimeHours;
	protected WheelView sleepTimeMins;
	TextView sleepTimeLabel;
	TextView timesAwakenedLabel;
	protected WheelView timesAwakened;
	TextView dateEntryText;
	TextView notesLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sleeping_patterns_form);
		find();
		// Twenty-four entries give 0 to 23 hours. Each entry joins the number, a space and the
		// localized unit, so with the English default, index 8 reads "8 Hours".
		String[] hrs = new String[24];
		
		//Set up wheel for hours
 		for(int i = 0; i < hrs.length; i++)
		{
 			// The localized unit string is fetched again on every pass of this loop.
 			hrs[i] = i + " " + Engine.getInstance().getLocalizedString("kHours","Hours");
		}
		
 		sleepTimeHours = (WheelView) findViewById(R.id.sleepTimeHours);
		ArrayWheelAdapter<String> hoursAdapter = new ArrayWheelAdapter<String>(this, hrs);
		hoursAdapter.setTextSize(14);
		hoursAdapter.setItemResource(R.layout.wheel_text_item);
		hoursAdapter.setItemTextResource(androidx.media.R.id.text);
		
		sleepTimeHours.setViewAdapter(hoursAdapter);
		// The hours wheel opens on 8 hours.
		sleepTimeHours.setCurrentItem(8);
		
		// Sixty entries cover 0 to 59 minutes, in the same number-plus-unit form as the hours
		// wheel.
		String[] min = new String[60];
		
		//Set up wheel for minutes
		for(int i=0; i<min.length; i++) {
			min[i] = i + " " + Engine.getInstance().getLocalizedString("kTextMins","Mins");
		}
		
		sleepTimeMins = (WheelView) findViewById(R.id.sleepTimeMins);
		ArrayWheelAdapter<String> minutesAdapter = new ArrayWheelAdapter<String>(this, min);
		minutesAdapter.setTextSize(14);
		minutesAdapter.setItemResource(R.layout.wheel_text_item);
		minutesAdapter.setItemTextResource(androidx.media.R.id.text);
		
		sleepTimeMins.setViewAdapter(minutesAdapter);
		sleepTimeMins.setCurrentItem(0);
		
		//Set up wheel for number of times awakened
		timesAwakened = (WheelView) findViewById(R.id.timesAwakened);
		// Values run from 0 to 19 inclusive, so current item 0 shows a count of 0.
		NumericWheelAdapter timesAwakenedAdapter = new NumericWheelAdapter(this, 0, 19);
		timesAwakenedAdapter.setTextSize(14);
		timesAwakenedAdapter.setItemResource(R.layout.wheel_text_item);
		timesAwakenedAdapter.setItemTextResource(androidx.media.R.id.text);
		
		timesAwakened.setViewAdapter(timesAwakenedAdapter);
		timesAwakened.setCurrentItem(0);
	}

	/**
	 * Binds the four labels and sets their localized texts. It runs right after setContentView so
	 * that the lookups find the form's views.
	 */
	private void find() {
		sleepTimeLabel = (TextView)findViewById(R.id.sleepTimeLabel);
		notesLabel = (TextView)findViewById(R.id.notesLabel);
		timesAwakenedLabel = (TextView)findViewById(R.id.timesAwakenedLabel);
		dateEntryText = (TextView)findViewById(R.id.dateEntryText);
		
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry","Tap Here to backdate entry"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes","Notes"));
		timesAwakenedLabel.setText(Engine.getInstance().getLocalizedString("kTimeAwakened","Times Awakened"));
		sleepTimeLabel.setText(Engine.getInstance().getLocalizedString("kSleepTime","Sleep Time"));
		
	}

	@Override
	protected void clinicreaded(String s)
	{
		
	}
	
	@Override
	protected void permission(String s)
	{
		
	}
}

/*
 * Shows the temperature form, which has a Celsius/Fahrenheit segmented choice, a body temperature
 * field, and date and notes labels. onCreate inflates the layout, then find() binds the views.
 * find() then calls setLanguage, which needs those views already bound. setMeasurementSystem lets
 * callers choose the checked unit with a code string.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.makeramen.segmented.SegmentedRadioGroup;

public class AddTemperatureView extends AddVitalsView
{
	protected RadioButton celsius;
	protected RadioButton fahrenheit;
	protected SegmentedRadioGroup measuringSystem;
	TextView dateEntryText;
	TextView notesLabel;
	EditText bodyTemperature;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.temperature_form);
		find();
	}
	
	private void find() {
		measuringSystem=(SegmentedRadioGroup)findViewById(R.id.measuringSystem);
		celsius=(RadioButton)findViewById(R.id.celsius);
		fahrenheit=(RadioButton)findViewById(R.id.fahrenheit);
		notesLabel=(TextView)findViewById(R.id.notesLabel);
		bodyTemperature=(EditText)findViewById(R.id.temperature);
		dateEntryText=(TextView)findViewById(R.id.dateEntryText);
		
		setLanguage();
	}

	private void setLanguage() {
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes","Notes"));
		// The text is set as a hint, so it shows only while the temperature field is empty.
		bodyTemperature.setHint(Engine.getInstance().getLocalizedString("kBodyTemparature","Body Temperature"));
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry","Tap Here to backdate entry"));
	}

	@Override
	protected void clinicreaded(String s)
	{
		
	}
	
	@Override
	protected void permission(String s)
	{
		
	}
	
	 /**
	  * Accepts only "0" for Celsius and "1" for Fahrenheit, checking one button and unchecking the
	  * other. A null or any other string leaves both buttons as they are.
	  */
	 protected void setMeasurementSystem(String measurement)
	 {
		 // Matching the exact strings first means Integer.parseInt below cannot throw
		 // NumberFormatException.
		 if(measurement != null && (measurement.equals("0") || measurement.equals("1")))
		 {
			 System.out.println("setMeasurementSystem inside if");
				int m = Integer.parseInt(measurement);
				
				switch(m)
				{
					case 0:
						System.out.println("setMeasurementSystem case 0");
						celsius.setChecked(true);
						fahrenheit.setChecked(false);
					break;
					
					case 1:
						System.out.println("setMeasurementSystem case 1");
						celsius.setChecked(false);
						fahrenheit.setChecked(true);
					break;
				}
		 }
	 }
}

/*
 * Shows a height entry form whose layout depends on isMetric(). The metric branch uses a single
 * centimeter picker, and the other branch uses a feet picker and an inch picker. Only the fields
 * of the chosen branch are assigned, so the others stay null.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;

public class AddHeightView extends AddVitalsView
{
	protected NumberPicker heightInFeet;
	protected NumberPicker heightInInch;
	protected TextView feetTextView;
	protected TextView inchesTextView;
	protected NumberPicker heightCMPicker;
	TextView height1Text;
	
	
	protected WheelView height1;
	protected WheelView height2;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(isMetric())
		{
			setContentView(R.layout.height_metric_form);
			heightCMPicker = (NumberPicker) findViewById(R.id.heightCMPicker);
			// The centimeter picker spans 0 to 334.
			heightCMPicker.setMaxValue(334);
			heightCMPicker.setMinValue(0);
			height1Text=(TextView)findViewById(R.id.height1Text);
			height1Text.setText(Engine.getInstance().getLocalizedString("kCentimeters","Centimeters"));
			
		}
		else
		{
			setContentView(R.layout.height_form);
			heightInFeet = (NumberPicker) findViewById(R.id.heightInFeet);
			heightInInch = (NumberPicker) findViewById(R.id.heightInInch);
			heightInFeet.setMaxValue(10);
			heightInFeet.setMinValue(0);
			// Inches stop at 11 because a twelfth inch would roll into the next foot, which the
			// feet picker (0 to 10) covers.
			heightInInch.setMaxValue(11);
			heightInInch.setMinValue(0);
			inchesTextView=(TextView)findViewById(R.id.height2Text);
			// Both branches look up the same height1Text id; in this branch it serves as the feet
			// label.
			feetTextView=(TextView)findViewById(R.id.height1Text);
			feetTextView.setText(Engine.getInstance().getLocalizedString("kFeet","Feet"));
			inchesTextView.setText(Engine.getInstance().getLocalizedString("kInches","Inches"));
		}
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

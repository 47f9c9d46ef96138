/*
 * Builds the weight form with two sets of controls on the same layout: NumberPickers np1 and np3,
 * and wheels for whole numbers, tenths and the unit. The unit label is "kg" when isMetric() is
 * true and "lbs" otherwise. That unit is chosen separately for np3 and for the unit wheel.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class AddWeightBMIView extends AddVitalsView {
	
	protected NumberPicker np1;
	protected NumberPicker np2;
	protected NumberPicker np3;
	
	protected WheelView weight1;
	protected WheelView weight2;
	protected WheelView weight3;
	
	TextView dateEntryText;

	@Override
	public void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);
		setContentView(R.layout.weight_bmi_form);
		
		np1 = (NumberPicker) findViewById(R.id.np1);
		np2 = (NumberPicker) findViewById(R.id.np2);
		np3 = (NumberPicker) findViewById(R.id.np3);
		
		dateEntryText = (TextView) findViewById(R.id.dateEntryText);
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry","Tap Here to backdate entry"));
		
		//NP1
		np1.setMinValue(0);
		// This picker covers whole units from 0 to 300, while the whole-number wheel below runs
		// from 0 to 399.
		np1.setMaxValue(300);
		
		//NP3
		String[] units = null;
		if(isMetric())
		{
		   units = new String[] {"kg"};
		}
		else
		{
			units = new String[] {"lbs"};
		}
		np3.setDisplayedValues(units);
		
		//Whole Numbers
		weight1 = (WheelView) findViewById(R.id.weight1);
		// The numeric range includes both ends, giving 400 values, so index 150 shows 150.
		NumericWheelAdapter weights = new NumericWheelAdapter(this, 0, 399);
		weight1.setViewAdapter(weights);
		weight1.setCurrentItem(150);
		
		//Fractions
		weight2 = (WheelView) findViewById(R.id.weight2);
		// Ten entries, .0 to .9, give a single decimal place.
		String[] fraction = new String[]{".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
		ArrayWheelAdapter<String> fractions = new ArrayWheelAdapter<String>(this, fraction);
		weight2.setViewAdapter(fractions);
		
		//Unit
		weight3 = (WheelView) findViewById(R.id.weight3);
		
		String[] units3 = null;
		if(isMetric())
		{
			units3 = new String[] {"kg"};
		}
		else
		{
			units3 = new String[] {"lbs"};
		}
		
		// The unit wheel holds a single entry, so it always shows one fixed unit.
		ArrayWheelAdapter<String> unitWheel = new ArrayWheelAdapter<String>(this, units3);
		weight3.setViewAdapter(unitWheel);
	}

	@Override
	protected void clinicreaded(String message) {
		
	}

	@Override
	protected void permission(String message) {
		
	}
}

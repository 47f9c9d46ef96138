/*
 * Builds the blood pressure entry form. After the base setup it inflates the form layout and sets
 * localized texts on the labels and on the rhythm radio buttons. It then fills three wheel pickers
 * with numeric strings for systolic, diastolic and rate. Each wheel gets an ArrayWheelAdapter over
 * its generated array, the shared wheel item layout, and a starting index that opens it on a
 * typical reading.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddBloodPressureView extends AddVitalsView
{
	protected TextView systolicLabel;
	protected TextView diastolicLabel;
	protected TextView rateLabel;
	protected TextView textDateEntry;
	protected TextView notesLabel;
	protected WheelView systolicWheel;
	protected WheelView diastolicWheel;
	protected WheelView rateWheel; 
	protected TextView heartRhythm;
	RadioButton Regular;
	RadioButton Irregular;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.blood_pressure_form);
		// The array sizes match the loop bounds below. Systolic covers 50 to 249, diastolic 40 to
		// 199 and rate 40 to 249, with each index i holding the text of i plus that wheel's
		// offset.
		String[] systolicValues = new String[200];
		String[] diastolicValues = new String[160];
		String[] rateValues = new String[210];
		
		// This call must stay after setContentView, because it looks up its views in the form
		// layout that setContentView inflates.
		setLocalization();
		
 		for(int i = 0; i < 200; i++)
		{
 			systolicValues[i] = "" + (i + 50);
		}
		for(int i = 0; i < 160; i++)
		{
			diastolicValues[i] = "" + (i + 40);
		}
		for(int i = 0; i < 210; i++)
		{
			rateValues[i] = "" + (i + 40);
		}
		
		systolicWheel = (WheelView) findViewById(R.id.systolic);
		ArrayWheelAdapter<String> systolicAdapter = new ArrayWheelAdapter<String>(this, systolicValues);
		systolicAdapter.setItemResource(R.layout.wheel_text_item);
		systolicAdapter.setItemTextResource(androidx.media.R.id.text);
		systolicWheel.setViewAdapter(systolicAdapter);
		// Index 70 maps to 70 + 50, so the systolic wheel opens on 120.
		systolicWheel.setCurrentItem(70);
		
		diastolicWheel = (WheelView) findViewById(R.id.diastolic);
		ArrayWheelAdapter<String> diastolicAdapter = new ArrayWheelAdapter<String>(this, diastolicValues);
		diastolicAdapter.setItemResource(R.layout.wheel_text_item);
		diastolicAdapter.setItemTextResource(androidx.media.R.id.text);
		diastolicWheel.setViewAdapter(diastolicAdapter);
		// Index 40 maps to 40 + 40, so the diastolic wheel opens on 80.
		diastolicWheel.setCurrentItem(40);
		
		rateWheel = (WheelView) findViewById(R.id.rate);
		ArrayWheelAdapter<String> rateAdapter = new ArrayWheelAdapter<String>(this, rateValues);
		rateAdapter.setItemResource(R.layout.wheel_text_item);
		rateAdapter.setItemTextResource(androidx.media.R.id.text);
		rateWheel.setViewAdapter(rateAdapter);
		// Index 30 maps to 30 + 40, so the rate wheel opens on 70.
		rateWheel.setCurrentItem(30);
	}
	
	/**
	 * Binds the label, rhythm and notes views, then sets each text from Engine's localized
	 * strings. Each lookup passes a key and an English default as its second argument.
	 */
	private void setLocalization(){
		heartRhythm=(TextView)findViewById(R.id.heartRhythm);
		systolicLabel=(TextView)findViewById(R.id.systolicLabel);
		diastolicLabel=(TextView)findViewById(R.id.diastolicLabel);
		rateLabel=(TextView)findViewById(R.id.rateLabel);
		textDateEntry=(TextView)findViewById(R.id.dateEntryText);
		Regular=(RadioButton)findViewById(R.id.hearth_rhythm_regular);
		Irregular=(RadioButton)findViewById(R.id.hearth_rhythm_irregular);
		notesLabel = (TextView)findViewById(R.id.notesLabel);
		
		heartRhythm.setText(Engine.getInstance().getLocalizedString("kHeartRhythm","Heart Rhythm"));
		systolicLabel.setText(Engine.getInstance().getLocalizedString("kSystolicPlot","Systolic"));
		diastolicLabel.setText(Engine.getInstance().getLocalizedString("kDystolicPlot","Diastolic"));
		Regular.setText(Engine.getInstance().getLocalizedString("kRegular","Regular"));
		Irregular.setText(Engine.getInstance().getLocalizedString("kIrregular","Irregular"));
		rateLabel.setText(Engine.getInstance().getLocalizedString("kTextRate","Rate"));
		textDateEntry.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry","Tap Here to backdate entry"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes","Notes"));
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

/*
 * Builds the cholesterol entry form. It inflates the layout, binds and localizes the labels, then
 * loads three wheels with numeric strings for LDL, HDL and triglyceride. Each wheel starts on a
 * preset index.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddCholesterolView extends AddVitalsView {
	
	protected WheelView ldl;
	protected WheelView hdl;
	protected WheelView triglyceride;
	TextView notesLabel;
	TextView dateEntryText;
	TextView  ldlLabel;
	TextView  hdlLabel;
	TextView triglycerideLabel;

	@Override
	public void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);

		setContentView(R.layout.cholesterol_form);
		notesLabel = (TextView)findViewById(R.id.notesLabel);
		dateEntryText = (TextView)findViewById(R.id.dateEntryText);
		ldlLabel=(TextView)findViewById(R.id.ldlLabel);
		hdlLabel=(TextView)findViewById(R.id.hdlLabel);
		triglycerideLabel=(TextView)findViewById(R.id.triglycerideLabel);
		// The five label fields must be assigned above before this runs, because setLanguage only
		// sets text on fields that are already bound.
		setLanguage();
		
		// Each range follows from the array size plus the offset used in its loop: LDL runs 50 to
		// 349, HDL 10 to 149 and triglyceride 20 to 499.
		String[] ldlValues = new String[300];
		String[] hdlValues = new String[140];
		String[] triglycerideValues = new String[480];
		
		for(int i = 0; i < 300; i++)
		{
			ldlValues[i] = "" + (i + 50);
		}
		for(int i = 0; i < 140; i++)
		{
			hdlValues[i] = "" + (i + 10);
		}
		for(int i = 0; i < 480; i++)
		{
			triglycerideValues[i] = "" + (i + 20);
		}
		
		
		ldl = (WheelView) findViewById(R.id.ldl);
		ArrayWheelAdapter<String> ldlAdapter = new ArrayWheelAdapter<String>(this, ldlValues);
		ldlAdapter.setItemResource(R.layout.wheel_text_item);
		ldlAdapter.setItemTextResource(androidx.media.R.id.text);
		ldl.setViewAdapter(ldlAdapter);
		// Index 70 maps to 70 + 50, so the LDL wheel opens on 120.
		ldl.setCurrentItem(70);
		
		hdl = (WheelView) findViewById(R.id.hdl);
		ArrayWheelAdapter<String> hdlAdapter = new ArrayWheelAdapter<String>(this, hdlValues);
		hdlAdapter.setItemResource(R.layout.wheel_text_item);
		hdlAdapter.setItemTextResource(androidx.media.R.id.text);
		hdl.setViewAdapter(hdlAdapter);
		// Index 30 maps to 30 + 10, so the HDL wheel opens on 40.
		hdl.setCurrentItem(30);
		
		triglyceride = (WheelView) findViewById(R.id.triglyceride);
		ArrayWheelAdapter<String> triglycerideAdapater = new ArrayWheelAdapter<String>(this, triglycerideValues);
		triglycerideAdapater.setItemResource(R.layout.wheel_text_item);
		triglycerideAdapater.setItemTextResource(androidx.media.R.id.text);
		triglyceride.setViewAdapter(triglycerideAdapater);
		// Index 55 maps to 55 + 20, so the triglyceride wheel opens on 75.
		triglyceride.setCurrentItem(55);
	}

	/**
	 * Sets localized texts on the date label, the notes label and the three value labels, using
	 * the fields bound in onCreate.
	 */
	private void setLanguage() {
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry", "Tap Here to backdate entry"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));
		ldlLabel.setText(Engine.getInstance().getLocalizedString("kLdl", "LDL"));
		hdlLabel.setText(Engine.getInstance().getLocalizedString("kHdl", "HDL"));
		triglycerideLabel.setText(Engine.getInstance().getLocalizedString("kTriglyceride2", "Triglyceride"));
	}

	@Override
	protected void clinicreaded(String message) {
		
	}

	@Override
	protected void permission(String message) {
		
	}


}

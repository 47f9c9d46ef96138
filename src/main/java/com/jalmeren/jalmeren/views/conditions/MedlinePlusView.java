/*
 * Shows the web view layout after the base class setup runs, and overrides every entry, clinic and
 * permission hook with an empty body.
 */
package com.jalmeren.jalmeren.views.conditions;

import android.os.Bundle;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class MedlinePlusView extends BaseView
{

	@Override
	protected void handleDateEntry(Calendar date)
	{
		
	}

	@Override
	protected void handleWeightEntry(String weight)
	{
		
	}

	@Override
	protected void handleHeightEntry(String height)
	{
		
	}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);	
	}

	@Override
	protected void clinicreaded(String key) {

	}

	@Override
	protected void permission(String key) {

	}
}

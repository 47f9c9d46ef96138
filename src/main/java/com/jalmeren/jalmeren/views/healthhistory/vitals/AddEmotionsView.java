/*
 * Shows the emotions form by inflating its layout after the base setup and keeping a reference to
 * its status label. No text is set on that label here.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

public class AddEmotionsView extends AddVitalsView
{
	public TextView statusLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.emotions_form);
		statusLabel=(TextView)findViewById(R.id.statusLabel);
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

/*
 * Shows the Protime/INR form. After inflating the layout, initials() binds the notes, title and
 * date label views and sets their localized texts. initials() must run after setContentView, since
 * it looks the views up in that layout.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class AddProtimeINRView extends AddVitalsView{
	TextView protimeINR;
	TextView dateEntryText;
	TextView notesLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.protime_inr_form);
		initials();
		
	}

	private void initials() {
		notesLabel = (TextView)findViewById(R.id.notesLabel);
		protimeINR=(TextView)findViewById(R.id.protimeINR);
		dateEntryText = (TextView)findViewById(R.id.dateEntryText);
		
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry","Tap Here to backdate entry"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes","Notes"));
		protimeINR.setText(Engine.getInstance().getLocalizedString("kProtimeInr","Protime/INR"));
		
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

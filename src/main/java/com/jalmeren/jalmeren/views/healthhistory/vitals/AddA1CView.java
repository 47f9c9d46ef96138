/*
 * Sets up the A1C entry form on top of AddVitalsView. After the parent's onCreate, it swaps in the
 * a1c_form layout, then looks up three labels there and gives them localized texts. The lookups
 * must follow setContentView because those views live in that layout.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class AddA1CView extends AddVitalsView {
	
	TextView dateEntryText;
	TextView notesLabel;
	TextView a1cLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a1c_form);

		notesLabel = (TextView) findViewById(R.id.notesLabel);
		dateEntryText = (TextView) findViewById(R.id.dateEntryText);
		a1cLabel = (TextView) findViewById(R.id.a1cLabel);
		
		a1cLabel.setText(Engine.getInstance().getLocalizedString("kA1c", "A1C"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry", "Tap Here to backdate entry"));
	}
	
	@Override
	protected void permission(String string) {
		
	}

	@Override
	protected void clinicreaded(String string) {
		
	}

}

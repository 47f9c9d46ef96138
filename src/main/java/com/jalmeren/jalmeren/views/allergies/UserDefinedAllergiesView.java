/*
 * Sets the user_defined_allergies layout as content and keeps its allergyName input in a field;
 * nothing reads the entered text here.
 */
package com.jalmeren.jalmeren.views.allergies;

import android.os.Bundle;
import android.widget.EditText;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class UserDefinedAllergiesView extends BaseNewView {
	
	//Widgets
	protected EditText allergyName;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
        // Base setup runs first; setContentView afterwards replaces any content view set before.
        super.onCreate(savedInstanceState);
        
        //Inflate the layout template
        setContentView(R.layout.user_defined_allergies);
        
        //Set outlets
        allergyName = (EditText) findViewById(R.id.allergyName);
        
    }

	/**
	 * These base callbacks are overridden with empty bodies, so they do nothing here.
	 */
	@Override
	protected void clinicreaded(String result) {
		
	}

	@Override
	protected void handleDateEntry(Calendar c) {
		
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}
	
	@Override
	protected void permission(String p) {
		
	}
}

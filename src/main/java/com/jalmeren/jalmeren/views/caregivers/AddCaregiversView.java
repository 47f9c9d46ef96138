/*
 * Shows a form for adding a caregiver by email address and binds its field and its add and cancel
 * buttons. No listeners are attached here, and the BaseView callbacks are overridden with empty
 * bodies.
 */
package com.jalmeren.jalmeren.views.caregivers;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AddCaregiversView extends BaseView{
	
	protected Button add;
	protected Button cancel;
	protected EditText emailAddres;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.add_caregiver);
 		
 		emailAddres = (EditText)findViewById(R.id.emailAddres);
 		// The add button is looked up with an id from another library's R class. A view carrying
 		// that id must exist in add_caregiver, or the field stays null.
 		add = (Button)findViewById(com.chaos.view.R.id.add);
 		cancel = (Button)findViewById(R.id.cancel);
	}
	
	@Override
	protected void permission(String type) {}

	@Override
	protected void clinicreaded(String string) {}
	
	@Override
	protected void handleWeightEntry(String weightQuantity){
	
	}
	@Override
	protected void handleDateEntry(Calendar cal){
		
	}
	@Override
	protected void handleHeightEntry(String heightQuantity){
	
	}

}

/*
 * Shows a care circle member form whose hints and password masking depend on the "existingUser"
 * flag in the launching Intent. The BaseView callbacks are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views.carecircles;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AddMemberView extends BaseView {

	protected ImageView image;
	protected EditText username, secretCode;
	protected Boolean existingUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.circle_member_form);
 		
 		username = (EditText)findViewById(R.id.username);
 		secretCode = (EditText)findViewById(R.id.secretCode);
 		// The launching Intent must carry an extras Bundle, or this call fails. If the Bundle has
 		// no "existingUser" key, getBoolean returns false, so the screen treats the person as a
 		// new user.
 		existingUser = this.getIntent().getExtras().getBoolean("existingUser");
 		
 		// For an existing user, the username and secretCode fields keep whatever hints and input
 		// handling the layout defines.
 		if (!existingUser) {
 			username.setHint("New Username, Cell# or Email Address");
 			secretCode.setHint("Enter the Password");
 			// This masks the typed characters only for new users entering a password.
 			secretCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
 		}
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

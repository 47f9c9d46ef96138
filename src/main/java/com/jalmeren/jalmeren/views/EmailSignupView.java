/*
 * Binds the email sign-up form's inputs and button from the email_signup layout for subclasses,
 * and hides fields based on string resources. No listeners or validation are attached here. The
 * BaseView callbacks are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class EmailSignupView extends BaseView {

	protected EditText username;
	protected EditText password;
	protected EditText passwordConfirmation;
	/**
	 * Container for the sign-up form; it is bound but not changed here.
	 */
	protected  LinearLayout sighnuplayout;
	protected EditText registerationID;
	protected EditText clinicID;
	protected CheckBox touchid;
	protected Button signup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_signup);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		registerationID = (EditText) findViewById(R.id.registerationID);
		passwordConfirmation = (EditText) findViewById(R.id.confirmPassword);
		clinicID = (EditText) findViewById(R.id.clinicID);
		sighnuplayout = (LinearLayout) findViewById(R.id.sighnuplayout);
		touchid = (CheckBox) findViewById(R.id.touchid);
		username.setText("");
		// This hint is a fixed literal rather than a string resource.
		if (getResources().getString(R.string.newlook).equals("true"))
			username.setHint("Username");

		// The clinic ID field is always hidden, so it stays bound but takes no input on this
		// screen.
		clinicID.setVisibility(View.GONE);

		signup = (Button) findViewById(R.id.signup);

		// When the OEM name resource equals the Parkway title resource, the confirmation field is
		// hidden and only one password is typed.
		if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
			passwordConfirmation.setVisibility(View.GONE);
	}

	@Override
	protected void clinicreaded(String response) {

	}

	@Override
	protected void permission(String result){}
		@Override
		protected void handleDateEntry(Calendar calendar) {

		}

		@Override
		protected void handleWeightEntry(String units) {

		}

		@Override
		protected void handleHeightEntry(String units) {

		}


}

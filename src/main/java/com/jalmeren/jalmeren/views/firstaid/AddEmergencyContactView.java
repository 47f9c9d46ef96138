/*
 * Form for an emergency contact's name, email, phone and postal address. onCreate inflates the
 * form, binds the seven text fields and sets each hint from Engine's localized strings by key.
 * fetchContact later copies an EmergencyContact's values into the same fields, so it must only be
 * called after onCreate has bound them. The inherited entry, clinic and permission hooks are left
 * empty.
 */
package com.jalmeren.jalmeren.views.firstaid;

import android.os.Bundle;
import android.widget.EditText;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AddEmergencyContactView extends BaseView {

	protected EditText name;
	protected EditText email;
	protected EditText phoneNumber;
	protected EditText street;
	protected EditText city;
	protected EditText state;
	protected EditText zip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_contacts_form);
		
		name = (EditText)findViewById(R.id.name);
		email = (EditText)findViewById(R.id.email);
		phoneNumber = (EditText)findViewById(R.id.phoneNumber);
		street = (EditText)findViewById(R.id.street);
		city = (EditText)findViewById(R.id.city);
		state = (EditText)findViewById(R.id.state);
		zip = (EditText)findViewById(R.id.zip);
		
		// Engine is reached through its shared instance; each call pairs one field with its
		// localization key.
		Engine.getInstance().setLanguageForEditTextHint(name, "kName");
		Engine.getInstance().setLanguageForEditTextHint(email, "kEmail");
		Engine.getInstance().setLanguageForEditTextHint(phoneNumber, "KPhoneNumber");
		Engine.getInstance().setLanguageForEditTextHint(street, "kStreet");
		Engine.getInstance().setLanguageForEditTextHint(city, "kCity");
		Engine.getInstance().setLanguageForEditTextHint(state, "kState");
		Engine.getInstance().setLanguageForEditTextHint(zip, "kZipCode");
	}
	
	/**
	 * Overwrites every field with the contact's values; contact must not be null, as its getters
	 * are called directly.
	 */
	protected void fetchContact(EmergencyContact contact) {
		name.setText(contact.getName());
		email.setText(contact.getEmail());
		phoneNumber.setText(contact.getPhone());
		street.setText(contact.getStreet());
		city.setText(contact.getCity());
		state.setText(contact.getState());
		zip.setText(contact.getZip());
	}
	
	/**
	 * Weight, height and date entries have no effect on this form.
	 */
	@Override
	protected void handleWeightEntry(String weight) {
		// do nothing
	}
	
	@Override
	protected void handleHeightEntry(String height) {
		// do nothing
	}
	
	@Override
	protected void handleDateEntry(Calendar date) {
		// do nothing
	}

	@Override
	protected void clinicreaded(String json) {
	}

	@Override
	protected void permission(String json) {
	}
}

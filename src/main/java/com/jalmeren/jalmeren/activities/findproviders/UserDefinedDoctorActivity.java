/*
 * Lets the user add or edit a custom doctor entry. When a "provider" extra holds Provider JSON,
 * onCreate parses it with Gson into myProvider and copies its fields into the form. Tapping Done
 * validates the names and builds a new Provider from the form. It sends that Provider through
 * ProviderController, which creates it unless the "no add" extra is present; in that case it
 * updates the record with myProvider's ID. The created, updated and error callbacks then return to
 * MyProvidersActivity or show a short failure message.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import br.com.rentevia.jalmeren.api.controllers.ProviderController;
import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.findproviders.UserDefinedDoctorView;
import com.google.gson.Gson;

public class UserDefinedDoctorActivity extends UserDefinedDoctorView
{
	/**
	 * Parsed from the "provider" extra. The update path reads its ID, so "no add" requires
	 * "provider" as well.
	 */
	Provider myProvider;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=this;
		if(getIntent().hasExtra("title"))
		{
			fillActivityTitle("title");
		}
		
		if(getIntent().hasExtra("provider"))
		{
			String providerString = getIntent().getStringExtra("provider");
			
			Gson gson = new Gson();
			
			myProvider = gson.fromJson(providerString, Provider.class);
			
			fetchProvider(myProvider);
		}
	}
	
	private void fetchProvider(Provider provider)
	{
		// Only "M" or "F", in either case, sets the radio buttons; any other value leaves them as
		// the layout set them.
		if(provider.getGender().equalsIgnoreCase("M"))
		{
			male.setChecked(true);
			female.setChecked(false);
		}
		else 
		{
			if(provider.getGender().equalsIgnoreCase("F"))
			{
				male.setChecked(false);
				female.setChecked(true);
			}
		}
		
		firstName.setText(provider.getFirstName());
		lastName.setText(provider.getLastName());
		title.setText(provider.getCredential());
		specialty.setText(provider.getSpecialty());
		address.setText(provider.getAddress());
		city.setText(provider.getCity());
		state.setText(provider.getState());
		zipCode.setText(provider.getZipcode());
		phone.setText(provider.getPhone());
		fax.setText(provider.getFax());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 // The item is added without an ID, so onOptionsItemSelected matches it by its title text.
		 MenuItem item = menu.add("Done");
	     item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	     
		return true;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// handle item selection
	     if (item.getTitle().toString().equalsIgnoreCase("Done"))
	     {
		    	 Provider provider = new Provider();
		    	  
		    	 if(verifyFields())
		    	 {
		    		 // Gender is set only when exactly one button is checked; with both or neither
		    		 // checked, the new Provider has no gender.
		    		 if(male.isChecked() && !female.isChecked())
			    		 provider.setGender("M");
			    	 
			    	 else if(!male.isChecked() && female.isChecked())
			    		 provider.setGender("F");
			    	 
			    	 provider.setFirstName(firstName.getText().toString());
			    	 provider.setLastName(lastName.getText().toString());
			    	 provider.setCredential(title.getText().toString());
			    	 provider.setSpecialty(specialty.getText().toString());
			    	 provider.setAddress(address.getText().toString());
			    	 provider.setCity(city.getText().toString());
			    	 provider.setState(state.getText().toString());
			    	 provider.setZipcode(zipCode.getText().toString());
			    	 provider.setPhone(phone.getText().toString());
			    	 provider.setFax(fax.getText().toString());
			    	 provider.setMiddleName("");
			    	 // Custom doctors are sent as provider type "1" with category PROVIDER_EX.
			    	 provider.setProviderType("1");
			    	 
			    	 provider.setCategoryType(Provider.PROVIDER_EX);
			    	 
			    	 provider.setUser(user);
			    	 
			    	 provider.addResourceListener(this);
			    	 
			    	 ProviderController doctorController = new ProviderController();
			    	 
			    	 // The "no add" extra means edit: UPDATE_CUSTOM_DOCTOR updates the existing record,
			    	 // otherwise CREATE_CUSTOM_DOCTOR creates one.
			    	 if(!getIntent().hasExtra("no add"))
			    	 {
				    	 showLoading("Adding Provider...");
				    	 
					     doctorController.setProvider(provider);
					     
					     doctorController.setAction(ProviderController.CREATE_CUSTOM_DOCTOR);
			    	 }
			    	 else
			    	 {
			    		 showLoading("Updating Provider...");
			    		 
			    		 provider.setUserProviderID(myProvider.getUserProviderID());
			    		 
			    		 doctorController.setProvider(provider);
					     
					     doctorController.setAction(ProviderController.UPDATE_CUSTOM_DOCTOR);
			    	 }
			    	 
				     doctorController.start();
		    	 }
	     }

		// false is returned even after Done has been handled.
		return false;
	}
	
	public boolean verifyFields()
	{
		// Checks stop at the first empty name, so only one toast shows; for example, with both
		// names empty only the first-name message appears. A name made of spaces is not empty and
		// passes.
		Boolean canContinue = true;
		
		if(firstName.getText().toString().equalsIgnoreCase(""))
		{
			canContinue = false;
			
			Utility.showToastMessage(UserDefinedDoctorActivity.this, "Please enter a valid first name.");
		}
		else if(lastName.getText().toString().equalsIgnoreCase(""))
		{
			canContinue = false;
			
			Utility.showToastMessage(UserDefinedDoctorActivity.this, "Please enter a valid last name.");
		}
		
		return canContinue;
	}
	
	@Override
	public void created(RestfulResource baseResource)
	{
		Intent intent = new Intent(UserDefinedDoctorActivity.this, MyProvidersActivity.class);
		// CLEAR_TOP returns to an existing MyProvidersActivity in the task and closes the screens
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		finish();
		
		dismissLoading();
	}
	
	@Override
	public void updated(RestfulResource baseResource)
	{
		Intent intent = new Intent(UserDefinedDoctorActivity.this, MyProvidersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The extra's value is empty; only its presence marks that an edit took place.
		intent.putExtra("updated", "");
		
		startActivity(intent);
		finish();
		
		dismissLoading();
	}
	
	@Override
	public void error(RestfulResource baseResource)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				
				
				// The loader doubles as the error message: it shows for 2000 ms and then closes,
				// leaving the form open for another try.
				showLoading("Unable to add provider...");
				
				// The Handler is created inside the UI-thread runnable, so its delayed dismiss
				// also runs on the UI thread.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						dismissLoading();
						
						
						
					}
				}, 2000);				
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch restarts the Engine's timer before the event is dispatched.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Gives the Engine this screen as its timer context on each resume.
		Engine.getInstance().setTimercontext(context);
	}
	@Override
	protected void clinicreaded(String a) {
		
		
	}
	@Override
	protected void permission(String a) {
		
	}

}

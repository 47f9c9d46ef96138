/*
 * Lets the user add or edit a custom hospital or pharmacy entry, which needs only a name. A
 * "provider" extra holding Provider JSON is parsed by Gson into myProvider and shown in the form.
 * On Done the form becomes a new Provider whose provider type comes from the "hospital" or
 * "pharmacy" extra. ProviderController then creates it, or updates the entry with myProvider's ID
 * when the "no add" extra is present. The callbacks return to MyProvidersActivity or show a brief
 * failure message.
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
import com.jalmeren.jalmeren.views.findproviders.UserDefinedLocalesView;
import com.google.gson.Gson;

public class UserDefinedLocalesActivity extends UserDefinedLocalesView
{
	/**
	 * Parsed from the "provider" extra; the update path needs it for the existing ID.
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
		// Only name, address and contact fields are copied; the type is taken from the intent
		// extras on save.
		name.setText(provider.getName());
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
		    		 provider.setName(name.getText().toString());
		    		 provider.setAddress(address.getText().toString());
		    		 provider.setCity(city.getText().toString());
		    		 provider.setState(state.getText().toString());
		    		 provider.setZipcode(zipCode.getText().toString());
		    		 provider.setPhone(phone.getText().toString());
		    		 provider.setFax(fax.getText().toString());
		    		 provider.setMiddleName("");
			    	 
			    	 // "hospital" is tested first, so with both extras the entry becomes a
			    	 // hospital; with neither, no type is set. Hospitals also get the type
			    	 // "hospital", while pharmacies get only provider type "2".
			    	 if(getIntent().hasExtra("hospital"))
			    	 {
			    		 provider.setType("hospital");
			    		 
			    		 provider.setProviderType("3");
			    	 }
			    	 else if(getIntent().hasExtra("pharmacy"))
			    	 {
			    		 provider.setProviderType("2");
			    	 }
			    	 
			    	 provider.setCategoryType(Provider.PROVIDER_EX);
			    	 
			    	 provider.setUser(user);
			    	 
			    	 provider.addResourceListener(this);
			    	 
			    	 ProviderController locationController = new ProviderController();
			    	 
			    	 // The "no add" extra selects UPDATE_CUSTOM_LOCALES with the existing ID;
			    	 // otherwise CREATE_CUSTOM_LOCALES creates a new entry.
			    	 if(!getIntent().hasExtra("no add"))
			    	 {
				    	 showLoading("Adding Provider...");
				    	 
				    	 locationController.setProvider(provider);

					     locationController.setAction(ProviderController.CREATE_CUSTOM_LOCALES);
			    	 }
			    	 else
			    	 {
			    		 showLoading("Updating Provider...");
				    	 
				    	 // The edit path needs myProvider, and so the "provider" extra, to carry
				    	 // the existing ID.
				    	 provider.setUserProviderID(myProvider.getUserProviderID());
			    		 
			    		 locationController.setProvider(provider);

					     locationController.setAction(ProviderController.UPDATE_CUSTOM_LOCALES);
			    	 }
			    	 
			    	 locationController.start();
		    	 }
	     }

		return false;
	}
	
	public boolean verifyFields()
	{
		Boolean canContinue = true;
		
		// Only the name is required and other fields may be empty; a name made of spaces passes.
		if(name.getText().toString().equalsIgnoreCase(""))
		{
			canContinue = false;
			
			Utility.showToastMessage(UserDefinedLocalesActivity.this, "Please enter a name.");
		}
		
		return canContinue;
	}
	
	@Override
	public void created(RestfulResource baseResource)
	{
		Intent intent = new Intent(UserDefinedLocalesActivity.this, MyProvidersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		finish();
		
		dismissLoading();
	}
	
	@Override
	public void updated(RestfulResource baseResource)
	{
		Intent intent = new Intent(UserDefinedLocalesActivity.this, MyProvidersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only the presence of "updated" marks an edit; its value is empty.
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
				// The loader shows the failure text for 2000 ms, and then the Handler, created on
				// the UI thread, dismisses it; the form stays open.
				showLoading("Unable to add provider...");
				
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

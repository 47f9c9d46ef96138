/*
 * Edits the zip code, quantity and distance used for drug searches, which are kept in preferences
 * under three keys. On first use, defaults are stored and then all three values are loaded into
 * the fields. Save requires a non-empty zip code, stores the values and returns them as extras
 * with RESULT_OK, while Cancel returns RESULT_CANCELED.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.jalmeren.jalmeren.widgets.CustomEditText;

import java.util.Calendar;

public class DrugSearchSettingsActivity extends BaseView{

	Context context ;

	private CustomEditText zipCode;

	private CustomEditText quantity;
	
	private CustomEditText distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Change the layout
		setContentView(R.layout.drug_search_settings);
		context = this;
		zipCode = (CustomEditText)findViewById(R.id.zipcode);
		quantity = (CustomEditText)findViewById(R.id.quantity);
		distance = (CustomEditText)findViewById(R.id.distance);

		// Set the title
		setTitle(Engine.getInstance().getLocalizedString("kDrugSearchSettings", "Drug Search Settings"));

		// An empty stored zip code is what triggers the defaults, so whenever the zip is empty on
		// opening, quantity and distance are reset to 30 and 10.
		if(restorePreferences("zipCodeDrugSettings").equalsIgnoreCase("")){
			storePreferences("zipCodeDrugSettings",Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
			storePreferences("quantityDrugSettings", "30");
			storePreferences("distanceDrugSettings", "10");
		}

		//Load the values
		zipCode.setText(restorePreferences("zipCodeDrugSettings"));

		quantity.setText(restorePreferences("quantityDrugSettings"));

		distance.setText(restorePreferences("distanceDrugSettings"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Cancel and Save have no item IDs; onOptionsItemSelected tells them apart only by these
		// localized titles.
		menu.add(Engine.getInstance().getLocalizedString("kCancel", "Cancel")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Engine.getInstance().getLocalizedString("kSave", "Save")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The title is compared case-insensitively against the same localized string used when the
		// menu was built.
		if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){
			// Only the zip code is checked; quantity and distance are stored and returned as
			// typed, even when empty.
			if(zipCode.getText().length()==0){
				Toast.makeText(getApplicationContext(), "Please specify Zip Code", Toast.LENGTH_SHORT).show();
			}else{
				storePreferences("zipCodeDrugSettings",zipCode.getText().toString());
				storePreferences("quantityDrugSettings", quantity.getText().toString());
				storePreferences("distanceDrugSettings", distance.getText().toString());
				// This intent is handed back through setResult, not started, so it carries the
				// three values as extras.
				Intent intent = new Intent(getApplicationContext(), FamilyWizeViewDrugActivity.class);
				intent.putExtra("zipCode", zipCode.getText().toString());
				intent.putExtra("quantity", quantity.getText().toString());
				intent.putExtra("distance", distance.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}
		}else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))){
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}

		// false is returned whichever item was chosen.
		return false;
	}

	/**
	 * These BaseView hooks have no work to do on this screen.
	 */
	@Override
	protected void handleHeightEntry(String string){

	}

	@Override
	protected void handleDateEntry(Calendar restOfDate){

	}

	@Override
	protected void handleWeightEntry(String result){

	}

	@Override
	protected void permission(String result){
		
	}

	@Override
	protected void clinicreaded(String result){
		
	}

	/**
	 * Every touch is passed to Engine.timeHandlingStart with this screen's context before normal
	 * dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// As in the add screen, a set security PIN combined with Engine's time-out flag calls
		// immediateStartDialog as soon as the screen resumes.
		Engine.getInstance().setTimercontext(context);
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if(Engine.getInstance().timeOver){
				Engine.getInstance().immediateStartDialog(context);
			}
			else{
				Engine.getInstance().timeOver=false;	
			}
		}
	}

}

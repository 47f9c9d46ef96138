/*
 * Shows one text field for a medication name, filled from the drugName extra when present, with
 * Cancel and Done menu items labelled from Engine's localized strings. Done returns the typed
 * text, which may be empty, as medication_name on the launching intent with RESULT_OK; Cancel and
 * Back return RESULT_CANCELED with that intent unchanged.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class UserDefinedMedicationActivity extends BaseView{
	private EditText medicationName;
	Context context;
	/**
	 * English defaults, replaced in onCreate by Engine lookups under keys of the same names.
	 */
	String kTitleSelectMedicationName = "Select Medication Name";
	String kCancel = "Cancel";
	String kTextDone = "Done";
	String kHintEnterMedicationName = "Enter Medication Name";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_defined_medication);
		
		// Must run before setTitle and setHint below, and before onCreateOptionsMenu, which builds
		// the menu titles from these strings.
		setLocalization();
		
		context = this;
		
		medicationName = (EditText) findViewById(R.id.medication_name);
		
		if(getIntent().hasExtra("drugName")){
			medicationName.setText(getIntent().getCharSequenceExtra("drugName"));
		}
		
		setTitle(kTitleSelectMedicationName);
		medicationName.setHint(kHintEnterMedicationName);
		
	}
	
	@Override
	protected void clinicreaded(String name){
		
	}
	
	@Override
	protected void permission(String response) {
		
	}
	
	private void setLocalization(){
		kTitleSelectMedicationName = Engine.getInstance().getLocalizedString("kTitleSelectMedicationName", kTitleSelectMedicationName);
		kCancel = Engine.getInstance().getLocalizedString("kCancel", kCancel);
		kTextDone = Engine.getInstance().getLocalizedString("kTextDone", kTextDone);
		kHintEnterMedicationName = Engine.getInstance().getLocalizedString("kHintEnterMedicationName", kHintEnterMedicationName);
	}
	
	@Override
	protected void handleDateEntry(Calendar calendar) {
	}


	@Override
	protected void handleHeightEntry(String height) {
	}


	@Override
	protected void handleWeightEntry(String weight) {
		
	}

	@Override
	public void onBackPressed(){
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items always stay in the action bar; their titles are what onOptionsItemSelected
		// matches on.
		menu.add(kCancel)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(kTextDone)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// An exact, case-sensitive comparison works because the titles were added from these same
		// fields.
		if(item.getTitle().toString().equals(kCancel)){
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}else if(item.getTitle().toString().equals(kTextDone)){
			// Reusing the launching intent keeps its extras, such as drugName, in the returned
			// result.
			Intent intent = getIntent();
			intent.putExtra("medication_name", medicationName.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
		
		return false;
	}
	
	 @Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Each touch restarts the Engine inactivity timer before normal dispatch.
			Engine.getInstance().timeHandlingStart(context);
			return super.dispatchTouchEvent(event);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			Engine.getInstance().setTimercontext(context);
			// With a PIN code set and the timer expired, Engine's immediate-start dialog is shown
			// on resume.
			if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
				if(Engine.getInstance().timeOver){
						Engine.getInstance().immediateStartDialog(context);
				}else{
					
					Engine.getInstance().timeOver= false;
				}
			}
		}

}

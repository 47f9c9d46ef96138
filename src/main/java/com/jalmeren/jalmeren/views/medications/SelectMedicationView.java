/*
 * Shows the list layout for choosing a medication, hides its empty-list label, and swaps the
 * English texts held in its fields for localized ones. setLocalization passes each field's current
 * English text, with its key, to Engine and stores the returned string back in the same field.
 */
package com.jalmeren.jalmeren.views.medications;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class SelectMedicationView extends BaseNewView {

	protected ListView list;
	protected TextView txtNoList;		
	protected String kLoaderLoadingMedications = "Loading Medications...";
	protected String kCancel = "Cancel";
	protected String kTextSelectMedication = "Select Medication";
	protected String kTextCompletionTime = "Completion Time";
	protected String kMsgLoading = "Loading...";
	protected String kTextDone = "Done";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		list = (ListView) findViewById(R.id.list);
		txtNoList = (TextView) findViewById(R.id.listLabel);
		txtNoList.setVisibility(View.GONE);
		
		//non-static fields localized
				setLocalization();
		
	}
	
			private void setLocalization(){
				kLoaderLoadingMedications  = Engine.getInstance().getLocalizedString("kLoaderLoadingMedications", kLoaderLoadingMedications);
				kCancel  = Engine.getInstance().getLocalizedString("kCancel", kCancel);
				kTextSelectMedication  = Engine.getInstance().getLocalizedString("kTextSelectMedication", kTextSelectMedication);
				kTextCompletionTime  = Engine.getInstance().getLocalizedString("kTextCompletionTime", kTextCompletionTime);
				kMsgLoading  = Engine.getInstance().getLocalizedString("kMsgLoading", kMsgLoading);
				kTextDone  = Engine.getInstance().getLocalizedString("kTextDone", kTextDone);
				// Unlike the fields above, the label text comes from setLanguageValue, which is
				// given only a key.
				txtNoList.setText(Engine.getInstance().setLanguageValue("kNoResultAvailable"));
			}
}

/*
 * Shows a list of family history records under a localized hint label. onCreate only sets the
 * layout and binds the views. setDefaultClickListener must be called separately to make rows open
 * the record. A tap serializes the row's record with Gson into the "vitalEdit" extra, the key
 * AddFamilyHistoryView.fetchVital reads, adds "show" and title extras, and starts
 * AddFamilyHistoryActivity for a result.
 */
package com.jalmeren.jalmeren.views.healthhistory.familyhistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.healthhistory.familyhistory.AddFamilyHistoryActivity;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

public class FamilyHistoryView extends BaseNewView {

	
	protected ListView relationsList;
	protected TextView listLabel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		relationsList = (ListView) findViewById(R.id.list);
		listLabel = (TextView) findViewById(R.id.listLabel);
		listLabel.setText(Engine.getInstance().getLocalizedString("kTapToAddNewRecords", "Tap (+) to add new records"));
		
	}
	
	public void setDefaultClickListener() {
		// On selected click
		
		
		relationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view, int position,
		            long id) {
		    	// The cast requires the list adapter to hold VitalListModel.VitalsList items; any
		    	// other item type throws ClassCastException.
		    	VitalListModel.VitalsList vitalsList = (VitalListModel.VitalsList) relationsList.getItemAtPosition(position);
		    	Intent addFamilyHistoryIntent= new Intent(FamilyHistoryView.this, AddFamilyHistoryActivity.class);
		    	addFamilyHistoryIntent.putExtra("vitalEdit", new Gson().toJson(vitalsList).toString());				
		    	addFamilyHistoryIntent.putExtra("show", "");
		    	addFamilyHistoryIntent.putExtra("title", Engine.getInstance().getLocalizedString("kViewRelation", "View Relation"));
		    	// Request code 2 identifies this launch when its result returns to this activity.
		    	startActivityForResult(addFamilyHistoryIntent, 2);
		    }
		});
	}

}

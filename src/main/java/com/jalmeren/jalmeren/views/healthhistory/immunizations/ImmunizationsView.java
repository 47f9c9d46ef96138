/*
 * A list screen for immunization records. It binds a ListView and a localized prompt label in
 * onCreate. When a row is tapped, the record is serialized to JSON and AddImmunizationsActivity is
 * opened to view it.
 */
package com.jalmeren.jalmeren.views.healthhistory.immunizations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.healthhistory.immunizations.AddImmunizationsActivity;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

public class ImmunizationsView extends BaseNewView {
    public ListView immunizationsList;
    protected TextView listLabel;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);			
        setContentView(R.layout.list);
        immunizationsList = (ListView)findViewById(R.id.list);
        
        listLabel = (TextView) findViewById(R.id.listLabel);
        listLabel.setText( Engine.getInstance().getLocalizedString( "kTapToAddNewRecords", "Tap (+) to add new records." ) );
    }
    
    /**
     * Call only after onCreate, which assigns immunizationsList. Every adapter item must be a
     * VitalListModel.VitalsList, or the cast inside the listener fails.
     */
    public void setDefaultClickListener() {
    	immunizationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                	VitalListModel.VitalsList vitalsList = (VitalListModel.VitalsList) immunizationsList.getItemAtPosition(position);
                	Intent intent = new Intent(ImmunizationsView.this, AddImmunizationsActivity.class);
                	Gson gson = new Gson();
                	// The key "vitalEdit" is the one AddImmunizationsView.fetchVital reads back
                	// with Gson into the same class.
                	String 	jsonString = gson.toJson(vitalsList).toString();
                	intent.putExtra("vitalEdit", jsonString);
                	intent.putExtra("show","");
                	intent.putExtra("title", Engine.getInstance().getLocalizedString( "kViewImmunization", "View Immunization" ) );
                	// Request code 2 identifies this launch when a result returns to
                	// onActivityResult.
                	startActivityForResult(intent, 2);	
            }
        });
	}	
}

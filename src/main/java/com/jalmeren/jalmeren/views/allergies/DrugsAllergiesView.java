/*
 * Opens the shared allergies_list_view layout with an action bar, finds its list label and
 * SearchList field, and hides the label.
 */
package com.jalmeren.jalmeren.views.allergies;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class DrugsAllergiesView extends BaseView {
	
	// Create the widget
	protected ListView drugList;
	protected TextView listLabel;
	protected EditText SearchList;
	protected SearchView mSearchView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {       
        
        	// The action-bar feature is requested before super.onCreate and setContentView because
        	// window features must be set before content is added.
        	getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        	super.onCreate(savedInstanceState);
        
        	//Inflate the layout template
	        setContentView(R.layout.allergies_list_view);
	        
	        //Find Views
	        listLabel = (TextView) findViewById(R.id.listLabel);	
	        SearchList = (EditText) findViewById(R.id.SearchList);	        
	        // GONE removes the label from layout entirely, so its space is reclaimed rather than
	        // left blank as INVISIBLE would leave it.
	        listLabel.setVisibility(View.GONE);	       
    }

	@Override
	protected void clinicreaded(String result) {
		
	}

	@Override
	protected void handleDateEntry(Calendar c) {
		
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}
	
	@Override
	protected void permission(String p) {
		
	}
}

/*
 * Opens the shared allergies_list_view layout as a screen with an action bar and adds nothing to
 * it.
 */
package com.jalmeren.jalmeren.views.allergies;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class DrugClassAllergiesView extends BaseView {
	
	// Create the widget
	protected ListView drugClassList;
	protected SearchView mSearchView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {   
        
        	// requestFeature must be called before any content is set, so it comes ahead of both
        	// super.onCreate and setContentView; calling it after content exists throws.
        	getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        	super.onCreate(savedInstanceState);
        	//Inflate the layout template
	        setContentView(R.layout.allergies_list_view);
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

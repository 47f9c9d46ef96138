/*
 * Shows the allergy categories layout as the activity content and keeps references to its category
 * table and list label; neither is filled here.
 */
package com.jalmeren.jalmeren.views.allergies;

import android.os.Bundle;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class AllergyCategoriesView extends BaseNewView {
	
	//Widgets
	protected UITableView categoriesTableView;
	protected TextView listLabel;
	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        
        // The base setup runs before setContentView, which replaces any content view set earlier.
        super.onCreate(savedInstanceState);
        
        //Inflate the layout template
        setContentView(R.layout.allergy_categories);
        
        //Set outlets 
        categoriesTableView = (UITableView) findViewById(R.id.categoriesTableView);
        listLabel = (TextView) findViewById(R.id.listLabel);

	}

	/**
	 * Empty overrides: calls to these base callbacks have no effect on this screen.
	 */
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

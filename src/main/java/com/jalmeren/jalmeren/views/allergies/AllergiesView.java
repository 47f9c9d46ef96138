/*
 * Prepares the allergies screen: after the base setup it makes my_allergies the activity's content
 * and stores references to its category containers, tables and labels in fields. No rows,
 * listeners or text are added here, so the screen shows only what the layout itself defines.
 */
package com.jalmeren.jalmeren.views.allergies;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class AllergiesView extends BaseNewView {
	
	//Outlets
	protected LinearLayout drugClassContainer;
	protected LinearLayout drugContainer;
	protected LinearLayout environmentalContainer;
	protected LinearLayout foodContainer;
	protected LinearLayout userDefinedContainer;
	//The tableViews
	protected UITableView drugClassTableView;
	protected UITableView drugTableView;
	protected UITableView environmentalTableView;
	protected UITableView foodTableView;
	protected UITableView userDefinedTableView;
	//The labels
	protected TextView listLabel;
	protected TextView txtDrug;
	protected TextView txtDrugClass;
	protected TextView txtEnvironmental;
	protected TextView txtEnvironmentalInfo;
	protected TextView txtFood;
	protected TextView txtFoodInfo;
	protected TextView txtUserDefined;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        
        // The base setup runs first; setContentView next replaces any content view set earlier.
        super.onCreate(savedInstanceState);
        
        //Content
        setContentView(R.layout.my_allergies);
        
        //Containers
        drugContainer = (LinearLayout) findViewById(R.id.drug_container);
        // Every lookup must follow setContentView, since findViewById searches the hierarchy that
        // call installed; an id absent from my_allergies gives null, and the field stays null.
        environmentalContainer = (LinearLayout) findViewById(R.id.environmental_container);
        foodContainer = (LinearLayout) findViewById(R.id.food_container);
        userDefinedContainer = (LinearLayout) findViewById(R.id.user_defined_container);
                
        
        //Set outlets 
        drugTableView = (UITableView) findViewById(R.id.drug_tableview);
        environmentalTableView = (UITableView) findViewById(R.id.environmental_tableview);
        foodTableView = (UITableView) findViewById(R.id.food_tableview);
        userDefinedTableView = (UITableView) findViewById(R.id.user_defined_tableview);
        // The labels are only found here; none of their text or visibility is changed in this
        // class.
        listLabel = (TextView) findViewById(R.id.listLabel);
        txtDrug = (TextView) findViewById(R.id.txtDrug);
        txtEnvironmental = (TextView) findViewById(R.id.txtEnvironmental);
        txtEnvironmentalInfo = (TextView) findViewById(R.id.txtEnvironmentalInfo);
        txtFood = (TextView) findViewById(R.id.txtFood);
        txtFoodInfo = (TextView) findViewById(R.id.txtFoodInfo);
        txtUserDefined = (TextView) findViewById(R.id.txtUserDefined);
}

	/**
	 * These callbacks are overridden with empty bodies, so calls from the base class do nothing
	 * here.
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

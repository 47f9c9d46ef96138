/*
 * Sets up the conditions screen: onCreate inflates its layout, binds a label, a list view and a
 * recycler view, then shows a localized "no conditions" message in the label. The date, weight,
 * height, clinic and permission hooks from the base class are overridden with empty bodies, so
 * those events do nothing on this screen.
 */
package com.jalmeren.jalmeren.views.conditions;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class ConditionsView extends BaseNewView
{
	protected TextView listLabel; 
	protected ListView conditionsList;
	protected RecyclerView rvConditions;
	
	@Override
	protected void handleDateEntry(Calendar date)
	{
		
	}

	@Override
	protected void handleWeightEntry(String weight)
	{
		
	}

	@Override
	protected void handleHeightEntry(String height)
	{
		
	}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_conditions);
		conditionsList = (ListView) findViewById(R.id.conditions_list);
		listLabel = (TextView) this.findViewById(R.id.listLabel);
		rvConditions = (RecyclerView) findViewById(R.id.rvConditions);
		// The resource string is passed alongside the key kNoConditionSpecified as the default
		// text.
		listLabel.setText(Engine.getInstance().getLocalizedString("kNoConditionSpecified", getResources().getString(R.string.records_not_found_conditions)));
		// A RecyclerView with no layout manager lays out no items, so this gives it a vertical
		// list.
		rvConditions.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void clinicreaded(String key) {

	}

	@Override
	protected void permission(String key) {

	}
}

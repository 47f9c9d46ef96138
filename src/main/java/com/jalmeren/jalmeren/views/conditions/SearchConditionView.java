/*
 * Builds the condition search screen: it sets window options first, then inflates the layout and
 * binds the result list. The base-class input hooks have empty bodies.
 */
package com.jalmeren.jalmeren.views.conditions;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SearchConditionView extends BaseView
{
	protected ListView conditionsList;
	protected SearchView mSearchView;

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
		// requestFeature must be called before any content is added to the window, which is why it
		// comes ahead of super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// Hides the soft keyboard whenever this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.search_condition);

		conditionsList = (ListView) findViewById(R.id.search_conditions_list);
	}

	@Override
	protected void clinicreaded(String key) {

	}

	@Override
	protected void permission(String key) {

	}
}

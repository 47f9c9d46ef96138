/*
 * Prepares the condition search result screen by inflating its layout and binding a table
 * container and a label into protected fields that subclasses can reach. All base-class input
 * hooks are overridden to do nothing.
 */
package com.jalmeren.jalmeren.views.conditions;

import android.os.Bundle;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SearchConditionResultView extends BaseView
{
	protected UITableView jalmeRenContainer;
	protected TextView jalmeRenLabel;
	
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
		setContentView(R.layout.search_condition_result);
		// If the view with this id is not a UITableView, the cast throws ClassCastException.
		jalmeRenContainer = (UITableView) findViewById(R.id.jalmeRenContainer);
		jalmeRenLabel = (TextView) findViewById(R.id.jalmeRenLabel);
	}

	@Override
	protected void clinicreaded(String key) {

	}

	@Override
	protected void permission(String key) {

	}
}

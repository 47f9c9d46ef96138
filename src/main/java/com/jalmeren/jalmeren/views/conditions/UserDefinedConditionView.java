/*
 * Lets the user name a custom condition: onCreate reuses the allergies entry layout, binds its
 * allergyName field and gives it a localized hint. The base-class input hooks have empty bodies.
 */
package com.jalmeren.jalmeren.views.conditions;

import android.os.Bundle;
import android.widget.EditText;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class UserDefinedConditionView extends BaseNewView 
{
	protected EditText conditionName;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_defined_allergies);
		
		conditionName = (EditText) findViewById(R.id.allergyName);
		// The English text is passed alongside the key kEnterConditionName as the default.
		conditionName.setHint(Engine.getInstance().getLocalizedString("kEnterConditionName", "Enter Condition Name"));
	}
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

	@Override
	protected void clinicreaded(String key) {

	}

	@Override
	protected void permission(String key) {

	}
}

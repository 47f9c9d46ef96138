/*
 * Shows the caregiver list screen by inflating my_caregivers and binding its UITableView. The
 * weight, date, height, permission and clinic callbacks are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views.caregivers;

import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class MyCaregiversView extends BaseView{

	protected UITableView myCaregivers;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.my_caregivers);
 		
 		myCaregivers = (UITableView) findViewById(R.id.myCaregivers);
	}

	@Override
	protected void permission(String type) {}

	@Override
	protected void clinicreaded(String string) {}
	
	@Override
	protected void handleWeightEntry(String weightQuantity){
	
	}
	@Override
	protected void handleDateEntry(Calendar cal){
		
	}
	@Override
	protected void handleHeightEntry(String heightQuantity){
	
	}
	
}

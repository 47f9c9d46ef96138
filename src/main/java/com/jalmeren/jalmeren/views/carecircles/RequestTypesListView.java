/*
 * Shows the request types screen: it inflates the layout, binds the list and its label, and blanks
 * the label. The BaseView callbacks are overridden with empty bodies, and none of the
 * pull-to-refresh fields are assigned in this code.
 */
package com.jalmeren.jalmeren.views.carecircles;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class RequestTypesListView extends BaseView {

	protected ListView list;
	protected TextView listLabel, editButton;
	protected ImageView createActionBar;
	protected View mRefreshHeader;
	protected ImageView mRefreshHeaderImage;
	protected TextView mRefreshHeaderText, mRefreshHeaderDate;
	protected PullRefreshContainerView mContainerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.request_types_list);
 		list = (ListView)findViewById(R.id.list);
 		listLabel = (TextView)findViewById(R.id.listLabel);
 		// Clearing the label means no placeholder text appears above the list, whatever the layout
 		// sets.
 		listLabel.setText("");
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

/*
 * Builds the logged-off drug search screen. onCreate sets up the window first (action bar, hidden
 * keyboard), then inflates the plain list layout, keeps the list and label in fields and hides the
 * label.
 */
package com.jalmeren.jalmeren.views.loggedoff.drugsearch;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class DrugSearchView extends BaseNewView {

	protected ListView drugList;
	protected TextView listLabel;
	protected SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Both window settings come before super.onCreate, so the feature request happens before
		// any content is attached.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list);
		drugList = (ListView) findViewById(R.id.list); 
		listLabel = (TextView) findViewById(R.id.listLabel);
		// GONE removes the label from the layout, so the list fills the space.
		listLabel.setVisibility(View.GONE);	
	}

}

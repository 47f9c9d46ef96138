/*
 * Builds the logged-off healthy-living screen on the pinned-header list layout. onCreate keeps the
 * keyboard hidden, stores the container, the list with fast scroll enabled and the label, and
 * starts with the label hidden.
 */
package com.jalmeren.jalmeren.views.loggedoff.healthyliving;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class HealthyLivingView extends BaseNewView{

	protected ListView healthyList;
	protected TextView listLabel;
	protected LinearLayout mainContainter;
	protected SearchView mSearchView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the drug search screens, this soft-input mode is set after super.onCreate, which
		// still works because it is only a window attribute and not a feature request.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		setContentView(R.layout.pinned_header_list);

		mainContainter = (LinearLayout) findViewById(R.id.main);
		healthyList = (ListView) findViewById(R.id.list);
		healthyList.setFastScrollEnabled(true);	
		listLabel = (TextView) findViewById(R.id.listLabel);
		// The label starts GONE, so only the list is shown at first.
		listLabel.setVisibility(View.GONE);
	}
	
}

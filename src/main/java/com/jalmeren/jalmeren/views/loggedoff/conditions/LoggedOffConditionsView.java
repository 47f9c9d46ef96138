/*
 * Builds the logged-off conditions screen. onCreate keeps the soft keyboard hidden, inflates the
 * pinned-header list layout and stores its container, list and label in protected fields for
 * subclasses to fill. The search view field is declared but not assigned in this class.
 */
package com.jalmeren.jalmeren.views.loggedoff.conditions;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class LoggedOffConditionsView extends BaseNewView {

	protected ListView conditionsList;
	protected TextView listLabel;
	protected LinearLayout mainContainter;
	protected SearchView mSearchView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		 // The keyboard stays hidden when the screen opens, even if a view in the layout would
		 // otherwise take focus.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pinned_header_list);
		mainContainter = (LinearLayout) findViewById(R.id.main);
		conditionsList = (ListView) findViewById(R.id.list); 
		// Fast scroll adds a draggable thumb so long condition lists can be jumped through
		// quickly.
		conditionsList.setFastScrollEnabled(true);		
		listLabel = (TextView) findViewById(R.id.listLabel);

	}
}

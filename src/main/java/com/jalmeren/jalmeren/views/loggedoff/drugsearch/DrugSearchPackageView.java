/*
 * Builds a logged-off list screen for drug packages. onCreate asks for an action bar, inflates the
 * plain list layout, keeps the list and label in protected fields, and hides the label.
 */
package com.jalmeren.jalmeren.views.loggedoff.drugsearch;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class DrugSearchPackageView extends BaseNewView {
	
	
	protected ListView packagesList;
	protected TextView listLabel;
	protected SearchView mSearchView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature has to run before super.onCreate and setContentView, because Android
		// throws if a window feature is requested after content has been added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.list);
		
		packagesList = (ListView) findViewById(R.id.list); 
		
		listLabel = (TextView) findViewById(R.id.listLabel);
		// The label takes no space until other code makes it visible.
		listLabel.setVisibility(View.GONE);

	}
}

/*
 * Specialities screen that reuses the providers layout, with the action bar requested before
 * content is set.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.os.Bundle;
import android.view.Window;
import android.widget.SearchView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class SpecialityView extends BaseNewView {

	protected UITableView specialitiesTableView;
	protected UITableView buttonsTableView;

	 protected SearchView mSearchView;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.providers);

		buttonsTableView = (UITableView)findViewById(R.id.buttonsTableView);
		// The specialities list is bound to the providersTableView slot of that shared layout.
		specialitiesTableView = (UITableView)findViewById(R.id.providersTableView);
	}

}

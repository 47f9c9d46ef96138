package com.jalmeren.jalmeren.activities.loggedoff.drugsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.MedicineSearch;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.drugsearch.DrugSearchView;

/**
 * Drug search of the health information menu: the typed name is searched (Dosespot/SearchDrugs);
 * a tapped drug opens its strengths in DrugSearchPackageActivity.
 */
public class DrugSearchActivity extends DrugSearchView {

	private ServiceHandler serviceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceHandler = new ServiceHandler(this);
		title.setText(Engine.getInstance().getLocalizedString("kTitleDrugSearch", "Drug Search"));
		imgBack.setOnClickListener(v -> finish());
		listLabel.setText(Engine.getInstance().getLocalizedString("kLabelNoResults", "No results found"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The search view's query is passed to search().
		mSearchView = MedicineSearch.addSearchView(this, menu, this::search);
		return true;
	}

	/** Looks the drug up by name; an empty text is not searched. */
	public void search(String query) {
		// Results fill drugList and listLabel shows when there are none. A tapped drug passes only
		// its name, and the package screen searches again by it.
		MedicineSearch.search(this, serviceHandler, query, drugList, listLabel, item -> {
			Intent intent = new Intent(DrugSearchActivity.this, DrugSearchPackageActivity.class);
			// "drugName" is the extra DrugSearchPackageActivity reads.
			intent.putExtra("drugName", item.getName());
			startActivity(intent);
		});
	}
}

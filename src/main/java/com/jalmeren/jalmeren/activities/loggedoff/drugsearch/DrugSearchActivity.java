package com.jalmeren.jalmeren.activities.loggedoff.drugsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.SearchMedicineAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.drugsearch.DrugSearchView;

import java.util.List;

/**
 * Drug search of the health information menu: the typed name is searched (Dosespot/SearchDrugs);
 * a tapped drug opens its strengths in DrugSearchPackageActivity.
 */
public class DrugSearchActivity extends DrugSearchView implements SearchView.OnQueryTextListener {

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
		getMenuInflater().inflate(R.menu.search_view, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		mSearchView = (SearchView) searchItem.getActionView();
		mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));
		mSearchView.setOnQueryTextListener(this);
		searchItem.expandActionView();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		search(query);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	/** Looks the drug up by name; an empty text is not searched. */
	public void search(String query) {
		if (query == null || query.trim().isEmpty()) return;
		DrugSearchRequest request = new DrugSearchRequest();
		request.setOemID(398);
		request.setUserID(Engine.getInstance().user_iD);
		request.setSearchText(query.trim());
		showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
		serviceHandler.getDrugSearchResult(request, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				List<DrugSearchResponse.Item> items = ((DrugSearchResponse) data).getItems();
				boolean none = items == null || items.isEmpty();
				listLabel.setVisibility(none ? View.VISIBLE : View.GONE);
				drugList.setAdapter(none ? null : new SearchMedicineAdapter(DrugSearchActivity.this, R.layout.search_medicine_item, items));
				drugList.setOnItemClickListener((parent, view, position, id) -> {
					Intent intent = new Intent(DrugSearchActivity.this, DrugSearchPackageActivity.class);
					intent.putExtra("drugName", items.get(position).getName());
					startActivity(intent);
				});
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(DrugSearchActivity.this, message);
			}
		});
	}
}

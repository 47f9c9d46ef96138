package com.jalmeren.jalmeren.activities.medications;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.SearchMedicineAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.medications.SearchMedicineView;

import java.util.List;

/**
 * Medicine search for AddMedicationActivity: the typed name is searched (Dosespot/SearchDrugs), a
 * tapped medicine's strength is chosen when it has several, its package is fetched
 * (Dosespot/GetDrugDetails) and returned as "package" (Gson DrugDetailsResponse.Item) with "ndc",
 * "strength" and "name".
 */
public class SearchMedicineActivity extends SearchMedicineView implements SearchView.OnQueryTextListener {

	private ServiceHandler serviceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceHandler = new ServiceHandler(this);
		getActionBar().setTitle(Engine.getInstance().getLocalizedString("kSelectMedicine", "Select Medicine"));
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

	/** Looks the medicine up by name; an empty text is not searched. */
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
				medicinesList.setAdapter(none ? null : new SearchMedicineAdapter(SearchMedicineActivity.this, R.layout.search_medicine_item, items));
				medicinesList.setOnItemClickListener((parent, view, position, id) -> chooseStrength(items.get(position)));
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(SearchMedicineActivity.this, message);
			}
		});
	}

	private void chooseStrength(final DrugSearchResponse.Item item) {
		final List<DrugSearchResponse.Strength> strengths = item.getStrength();
		if (strengths == null || strengths.isEmpty()) return;
		if (strengths.size() == 1) {
			getPackage(item.getName(), strengths.get(0).getStrength());
			return;
		}
		String[] names = new String[strengths.size()];
		for (int i = 0; i < names.length; i++) names[i] = strengths.get(i).getStrength();
		new AlertDialog.Builder(this).setTitle(item.getName())
				.setItems(names, (dialog, which) -> getPackage(item.getName(), names[which]))
				.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();
	}

	private void getPackage(final String name, final String strength) {
		DrugDetailsRequest request = new DrugDetailsRequest();
		request.setName(name);
		request.setOemID(398);
		request.setStrength(strength);
		request.setUserID(Engine.getInstance().user_iD);
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getDrugDetails(request, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				DrugDetailsResponse.Item aPackage = ((DrugDetailsResponse) data).getItem();
				if (aPackage == null) return;
				Intent intent = new Intent();
				intent.putExtra("package", new Gson().toJson(aPackage));
				intent.putExtra("ndc", aPackage.getNDC());
				intent.putExtra("strength", strength);
				intent.putExtra("name", name);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(SearchMedicineActivity.this, message);
			}
		});
	}
}

package com.jalmeren.jalmeren.activities.medications;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.MedicineSearch;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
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
public class SearchMedicineActivity extends SearchMedicineView {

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
		mSearchView = MedicineSearch.addSearchView(this, menu, this::search);
		return true;
	}

	/** Looks the medicine up by name; an empty text is not searched. */
	public void search(String query) {
		MedicineSearch.search(this, serviceHandler, query, medicinesList, listLabel, this::chooseStrength);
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
		DrugDetailsRequest request = MedicineSearch.detailsRequest(name, strength);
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

/*
 * Shows the strengths of one drug, then opens a strength's monograph, using two requests in
 * sequence. onCreate calls loadStrengths, which searches by drugName and keeps the strengths of
 * the item whose name matches it, ignoring case. Tapping a strength calls openPackage, which
 * requests the details for that name and strength and opens the monograph URL in a web view.
 * Failures show a toast.
 */
package com.jalmeren.jalmeren.activities.loggedoff.drugsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.loggedoff.drugsearch.DrugSearchPackageAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.adapters.medications.MedicineSearch;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.drugsearch.DrugSearchPackageView;

import java.util.List;

/**
 * The strengths of the drug named by the "drugName" extra (Dosespot/SearchDrugs); a tapped
 * strength's package (Dosespot/GetDrugDetails) opens its monograph page.
 */
public class DrugSearchPackageActivity extends DrugSearchPackageView {

	private ServiceHandler serviceHandler;
	/**
	 * Read once from the extra and used by both the search and the details request.
	 */
	private String drugName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceHandler = new ServiceHandler(this);
		drugName = getIntent().getStringExtra("drugName");
		title.setText(drugName);
		imgBack.setOnClickListener(v -> finish());
		listLabel.setText(Engine.getInstance().getLocalizedString("kLabelNoResults", "No results found"));
		loadStrengths();
	}

	private void loadStrengths() {
		// A null or empty name sends no request, and the list stays empty.
		if (TextUtils.isEmpty(drugName)) return;
		DrugSearchRequest request = new DrugSearchRequest();
		request.setOemID(398);
		request.setUserID(Engine.getInstance().user_iD);
		request.setSearchText(drugName);
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getDrugSearchResult(request, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				List<DrugSearchResponse.Strength> strengths = null;
				// The response is cast to DrugSearchResponse; a null item list counts as no
				// strengths.
				List<DrugSearchResponse.Item> items = ((DrugSearchResponse) data).getItems();
				if (items != null) {
					for (DrugSearchResponse.Item item : items) {
						// The loop does not stop at the first match, so the last matching item
						// wins. For example, if both "Aspirin" and "ASPIRIN" match "aspirin", the
						// later item's strengths are shown.
						if (drugName.equalsIgnoreCase(item.getName())) strengths = item.getStrength();
					}
				}
				// A missing match or an empty strength list shows the "No results found" label and
				// stops here.
				boolean none = strengths == null || strengths.isEmpty();
				listLabel.setVisibility(none ? View.VISIBLE : View.GONE);
				if (none) return;
				// Final copy so the click lambda can capture it.
				final List<DrugSearchResponse.Strength> list = strengths;
				packagesList.setAdapter(new DrugSearchPackageAdapter(DrugSearchPackageActivity.this, R.layout.drug_search_package_item, drugName, list));
				// The position indexes the same list the adapter was built from, so the tapped row
				// gives its own strength.
				packagesList.setOnItemClickListener((parent, view, position, id) -> openPackage(list.get(position).getStrength()));
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(DrugSearchPackageActivity.this, message);
			}
		});
	}

	private void openPackage(String strength) {
		// Details request for this drug name and the tapped strength.
		DrugDetailsRequest request = MedicineSearch.detailsRequest(drugName, strength);
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getDrugDetails(request, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				DrugDetailsResponse.Item item = ((DrugDetailsResponse) data).getItem();
				// If there is no item or the monograph URL is empty, nothing opens and no message
				// is shown.
				if (item != null && !TextUtils.isEmpty(item.getMonographUrl())) {
					openWebView(item.getMonographUrl(), item.getDisplayName(), R.drawable.drug_serach_1);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(DrugSearchPackageActivity.this, message);
			}
		});
	}
}

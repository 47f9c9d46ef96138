package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.List;
import java.util.function.Consumer;

/**
 * The medicine search that the drug search screens share (DrugSearchActivity, SearchMedicineActivity):
 * the search field in the action bar, and the typed name looked up (Dosespot/SearchDrugs) into rows
 * of this package's SearchMedicineAdapter, or the label shown when nothing matches. A tapped row is
 * handed back to the screen.
 */
public final class MedicineSearch {

	/**
	 * Static helpers only; no instances.
	 */
	private MedicineSearch() {
	}

	/** Puts the search_view menu's field in the action bar, expanded; a submitted text goes to searched. */
	public static SearchView addSearchView(Activity activity, Menu menu, final Consumer<String> searched) {
		activity.getMenuInflater().inflate(R.menu.search_view, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searched.accept(query);
				// Returning false lets the SearchView also perform its default submit action.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		// Expanded at once, so the field is open without a tap.
		searchItem.expandActionView();
		return searchView;
	}

	/** the drug-details request for one strength of a drug, as the medication screens send it */
	public static DrugDetailsRequest detailsRequest(String name, String strength) {
		DrugDetailsRequest request = new DrugDetailsRequest();
		request.setName(name);
		// The same 398 that search sends.
		request.setOemID(398);
		request.setStrength(strength);
		request.setUserID(Engine.getInstance().user_iD);
		return request;
	}

	/** Looks the medicine up by name; an empty text is not searched. */
	public static void search(final BaseView screen, ServiceHandler serviceHandler, String query, final ListView list,
			final TextView listLabel, final Consumer<DrugSearchResponse.Item> tapped) {
		// A null or blank query returns before the loader is shown.
		if (query == null || query.trim().isEmpty()) return;
		DrugSearchRequest request = new DrugSearchRequest();
		request.setOemID(398);
		request.setUserID(Engine.getInstance().user_iD);
		request.setSearchText(query.trim());
		screen.showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
		serviceHandler.getDrugSearchResult(request, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				screen.dismissLoading();
				List<DrugSearchResponse.Item> items = ((DrugSearchResponse) data).getItems();
				boolean none = items == null || items.isEmpty();
				listLabel.setVisibility(none ? View.VISIBLE : View.GONE);
				// With no matches the adapter is removed, so earlier results disappear and only
				// the label shows.
				list.setAdapter(none ? null : new SearchMedicineAdapter(screen, R.layout.search_medicine_item, items));
				// position indexes this response's items, the same list the adapter was built
				// from; with no matches there are no rows to tap.
				list.setOnItemClickListener((parent, view, position, id) -> tapped.accept(items.get(position)));
			}

			@Override
			public void onFailure(String message) {
				screen.dismissLoading();
				// The previous results stay listed.
				Utility.showToastMessage(screen, message);
			}
		});
	}
}

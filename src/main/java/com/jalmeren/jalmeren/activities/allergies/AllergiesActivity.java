/*
 * Shows the user's or current dependent's allergies in four table sections, and deletes one after
 * a confirmed tap in edit mode. onResume calls fetchAllergies, which sorts the returned list into
 * the four lists by category id and passes each to fill. fill rebuilds that section's table and
 * hides the section when it is empty. The Edit text toggles editMode, which the table click
 * listeners read at tap time. deleteAllergy sends the removal and then fetches again, so the
 * sections always come from the server rather than local edits.
 */
package com.jalmeren.jalmeren.activities.allergies;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.retrofit.UserAllergiesModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.AllergiesView;

import java.util.ArrayList;
import java.util.List;

/**
 * My allergies: the user's allergies by category (drug and drug class, environmental, food, user
 * defined). (+) opens the allergy categories, whose screen returns here; Edit makes a tap on a row
 * ask to delete it. The list is fetched on every resume.
 */
public class AllergiesActivity extends AllergiesView {

	/**
	 * Created in onCreate before any fetch; fetchAllergies and deleteAllergy both send their
	 * requests through it.
	 */
	private ServiceHandler serviceHandler;
	/**
	 * Read inside the click listener when a row is tapped, not when fill runs, so toggling takes
	 * effect at once without rebuilding the tables.
	 */
	private boolean editMode;
	/**
	 * The four lists are reused across fetches; the listener made in fill holds the list itself,
	 * so a row index always points into the list its rows were built from.
	 */
	private final List<RUserAllergy> drugs = new ArrayList<>();
	private final List<RUserAllergy> environmentals = new ArrayList<>();
	private final List<RUserAllergy> foods = new ArrayList<>();
	private final List<RUserAllergy> userDefined = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceHandler = new ServiceHandler(this);
		title.setText(Engine.getInstance().getLocalizedString("kLableAllergies", "Allergies"));
		listLabel.setText(Engine.getInstance().getLocalizedString("kLabelNoAllergiesDefined", "No allergies defined. Tap (+) to add allergies."));
		txtDrug.setText(Engine.getInstance().getLocalizedString("kTextDrug", "Drug"));
		txtEnvironmental.setText(Engine.getInstance().getLocalizedString("kTextEnvironmental", "Environmental"));
		txtEnvironmentalInfo.setText(Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check"));
		txtFood.setText(Engine.getInstance().getLocalizedString("kTextFood", "Food"));
		txtFoodInfo.setText(Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check"));
		txtUserDefined.setText(Engine.getInstance().getLocalizedString("kTextUserDefined", "User Defined"));

		imgBack.setOnClickListener(v -> finish());
		img1.setVisibility(View.VISIBLE);
		img1.setImageResource(R.drawable.add1_1);
		// Request code 1. Whatever result comes back, onResume runs again on return and refetches,
		// which shows new entries.
		img1.setOnClickListener(v -> startActivityForResult(new Intent(this, AllergyCategoriesActivity.class), 1));
		txtEdit.setVisibility(View.VISIBLE);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kTextEdit", "Edit"));
		txtEdit.setOnClickListener(v -> {
			editMode = !editMode;
			txtEdit.setText(editMode ? Engine.getInstance().getLocalizedString("kLabelTapAnItemToDelete", "Tap an item to delete")
					: Engine.getInstance().getLocalizedString("kTextEdit", "Edit"));
			// Hides (+) while Edit is on, so a tap in this mode deletes rather than adds.
			img1.setVisibility(editMode ? View.GONE : View.VISIBLE);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchAllergies();
	}

	private String userId() {
		// The preference value is used unless the current dependent data and its token are both
		// non-null, in which case the token is sent instead.
		String userId = restorePreferences("user_iD");
		if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
			userId = Engine.getInstance().currentDependentData.getToken();
		}
		return userId;
	}

	private void fetchAllergies() {
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getUserAllergies(userId(), new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				UserAllergiesModel model = (UserAllergiesModel) data;
				// A null model or null list returns after closing the dialog and leaves the
				// sections shown before as they are.
				if (model == null || model.getUserAllergyList() == null) return;
				// Cleared before sorting, or each refetch would append the same allergies again.
				drugs.clear();
				environmentals.clear();
				foods.clear();
				userDefined.clear();
				// Category ids as the category screens add them: 4 drug, 1 drug class, 3
				// environmental, 2 food, 5 user defined.
				for (RUserAllergy allergy : model.getUserAllergyList()) {
					String category = allergy.getAllergyCategoryID();
					// Ids "4" and "1" share the drug section. An allergy with any other id, or a
					// null id, goes into no list and is not shown.
					if ("4".equals(category) || "1".equals(category)) drugs.add(allergy);
					else if ("3".equals(category)) environmentals.add(allergy);
					else if ("2".equals(category)) foods.add(allergy);
					else if ("5".equals(category)) userDefined.add(allergy);
				}
				fill(drugContainer, drugTableView, drugs);
				fill(environmentalContainer, environmentalTableView, environmentals);
				fill(foodContainer, foodTableView, foods);
				fill(userDefinedContainer, userDefinedTableView, userDefined);
				// The "no allergies" label shows only when all four lists are empty after sorting.
				boolean none = drugs.isEmpty() && environmentals.isEmpty() && foods.isEmpty() && userDefined.isEmpty();
				listLabel.setVisibility(none ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				// On failure the lists and tables keep their previous contents.
				Utility.showToastMessage(AllergiesActivity.this, message);
			}
		});
	}

	private void fill(LinearLayout container, UITableView table, final List<RUserAllergy> allergies) {
		// Clears old rows first, so a refetch replaces the section instead of adding to it.
		table.clear();
		for (RUserAllergy allergy : allergies) {
			// Only category "1" rows get the "Drug Class" subtitle. For example, an allergy with
			// id "1" shows its name over "Drug Class", while id "4" shows the name alone.
			table.addBasicItem(allergy.getAllergyName(), "1".equals(allergy.getAllergyCategoryID())
					? Engine.getInstance().getLocalizedString("kTextDrugClass", "Drug Class") : null);
		}
		table.setClickListener(index -> {
			// Outside edit mode a tap does nothing.
			if (editMode) confirmDelete(allergies.get(index));
		});
		table.commit();
		// Hides the whole section, header included, when it has no rows.
		container.setVisibility(allergies.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void confirmDelete(final RUserAllergy allergy) {
		// "No" has no listener, so it only closes the dialog and the allergy stays.
		new AlertDialog.Builder(this)
				.setMessage(Engine.getInstance().getLocalizedString("kAlertDeleteAllergy", "Are you sure you want to delete this allergy?"))
				.setPositiveButton(Engine.getInstance().getLocalizedString("kLabelYes", "Yes"), (dialog, which) -> deleteAllergy(allergy))
				.setNegativeButton(Engine.getInstance().getLocalizedString("kLabelNo", "No"), null)
				.show();
	}

	private void deleteAllergy(RUserAllergy allergy) {
		showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
		// Stamps the current user or dependent id onto the allergy before it is sent, so the
		// delete applies to the account being shown.
		allergy.setUserID(userId());
		serviceHandler.deleteUserAllergies(allergy, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				// A successful delete refetches the whole list instead of removing the row
				// locally.
				fetchAllergies();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Utility.showToastMessage(AllergiesActivity.this, message);
			}
		});
	}
}

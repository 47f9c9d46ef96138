package com.jalmeren.jalmeren.activities.medications;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.adapters.medications.MedicationsAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.MedicationDeleteModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.MedicationList;
import com.jalmeren.jalmeren.retrofit.MedicationsModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.medications.MedicationsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My medications: the user's medication list (GET Medications/{userID}), fetched on every resume.
 * (+) opens AddMedicationActivity to add one; a tap on a row opens it to edit that medication (a
 * user-defined one with its own name form, a searched one with the medicine search). Edit starts an
 * action mode in which a tapped row is selected, and its Delete removes that medication
 * (POST Medications/Delete).
 */
public class MedicationsActivity extends MedicationsView {

	private final List<MedicationList> medications = new ArrayList<>();
	private MedicationsAdapter adapter;
	private boolean editMode;
	private MedicationList selected;
	ActionMode mMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText(Engine.getInstance().getLocalizedString("kTitleMedications", "Medications"));
		listLabel.setText(Engine.getInstance().getLocalizedString("kLabelNoMedicationsDefined", "No medications defined. Tap (+) to add medications."));
		imgBack.setOnClickListener(v -> finish());
		img1.setVisibility(View.VISIBLE);
		img1.setImageResource(R.drawable.add1_1);
		img1.setOnClickListener(v -> startActivity(new Intent(this, AddMedicationActivity.class)));

		adapter = new MedicationsAdapter(this, R.layout.medications_item, medications);
		medicationsList.setAdapter(adapter);
		txtEdit.setVisibility(View.VISIBLE);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setOnClickListener(v -> {
			editMode = true;
			mMode = startActionMode(new CustomActionMode(this) {
				@Override
				protected void edit() {
				}

				@Override
				protected void delete() {
					if (selected != null) deleteMedication(selected);
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					editMode = false;
					selected = null;
					clearList(medicationsList);
				}
			});
		});
		medicationsList.setOnItemClickListener((parent, view, position, id) -> {
			MedicationList medication = medications.get(position);
			if (editMode) {
				clearList(medicationsList);
				view.setSelected(true);
				view.setBackgroundColor(Color.rgb(102, 204, 255));
				selected = medication;
				mMode.getMenu().removeItem(1);
				mMode.getMenu().removeItem(2);
				mMode.getMenu().add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				return;
			}
			Intent intent = new Intent(this, AddMedicationActivity.class);
			intent.putExtra("medication", new Gson().toJson(medication));
			boolean userDefined = TextUtils.isEmpty(medication.getDrugID()) || "-1".equals(medication.getDrugID());
			intent.putExtra(userDefined ? "userDefined" : "editDrug", true);
			startActivity(intent);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchMedications();
	}

	private String userId() {
		String userId = restorePreferences("user_iD");
		if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
			userId = Engine.getInstance().currentDependentData.getToken();
		}
		return userId;
	}

	private void deleteMedication(MedicationList medication) {
		showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
		MedicationDeleteModel model = new MedicationDeleteModel();
		model.setUserID(userId());
		model.setMedicationList(Collections.singletonList(medication));
		ApiClient.buildService(this).deleteMedication(model).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				runOnUiThread(() -> {
					dismissLoading();
					if (!response.isSuccessful()) {
						Utility.showToastMessage(MedicationsActivity.this, response.code() + " " + response.message());
						return;
					}
					if (mMode != null) mMode.finish();
					fetchMedications();
				});
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				runOnUiThread(() -> {
					dismissLoading();
					Utility.showToastMessage(MedicationsActivity.this, String.valueOf(t.getMessage()));
				});
			}
		});
	}

	private void fetchMedications() {
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		ApiClient.buildService(this).getMedications(userId()).enqueue(new Callback<MedicationsModel>() {
			@Override
			public void onResponse(Call<MedicationsModel> call, Response<MedicationsModel> response) {
				runOnUiThread(() -> {
					dismissLoading();
					MedicationsModel model = response.body();
					if (!response.isSuccessful() || model == null) {
						Utility.showToastMessage(MedicationsActivity.this, response.code() + " " + response.message());
						return;
					}
					medications.clear();
					if (model.getMedicationList() != null) medications.addAll(model.getMedicationList());
					adapter.notifyDataSetChanged();
					listLabel.setVisibility(medications.isEmpty() ? View.VISIBLE : View.GONE);
				});
			}

			@Override
			public void onFailure(Call<MedicationsModel> call, Throwable t) {
				runOnUiThread(() -> {
					dismissLoading();
					Utility.showToastMessage(MedicationsActivity.this, String.valueOf(t.getMessage()));
				});
			}
		});
	}
}

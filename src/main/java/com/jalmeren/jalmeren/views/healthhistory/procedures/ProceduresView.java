/*
 * Shows a list screen with a localized "tap (+) to add" hint, and tapping a record opens
 * AddProceduresActivity to view that procedure. setDefaultClickListener uses proceduresList, so it
 * must be called after onCreate.
 */
package com.jalmeren.jalmeren.views.healthhistory.procedures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.healthhistory.procedures.AddProceduresActivity;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

public class ProceduresView extends BaseNewView {
	public ListView proceduresList;
	protected TextView listLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);

		proceduresList = (ListView) findViewById(R.id.list);

		listLabel = (TextView) findViewById(R.id.listLabel);

		listLabel.setText(Engine.getInstance().getLocalizedString(
				"kTapToAddNewRecords", "Tap (+) to add new records."));
	}

	public void setDefaultClickListener() {
		proceduresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {

					// Each list item must be a VitalsList; any other type throws
					// ClassCastException, which the catch below swallows, so the tap does nothing.
					// The item is serialized with Gson under "vitalEdit", the key that
					// AddProceduresView.fetchVital reads, and request code 2 marks the result.
					VitalListModel.VitalsList vitalsListItem = (VitalListModel.VitalsList) proceduresList
							.getItemAtPosition(position);
					Intent intent = new Intent(
							ProceduresView.this,
							AddProceduresActivity.class);
					Gson gson = new Gson();
					intent.putExtra("vitalEdit",
							gson.toJson(vitalsListItem).toString());
					intent.putExtra("show", "");
					intent.putExtra(
							"title",
							Engine.getInstance().getLocalizedString(
									"kViewProcedure", "View Procedure"));
					startActivityForResult(intent, 2);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
}

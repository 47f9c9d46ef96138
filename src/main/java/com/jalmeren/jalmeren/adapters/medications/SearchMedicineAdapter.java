/*
 * Shows drug search results as rows that each display the item's name. getView inflates a row only
 * when no recycled view is passed in, then setElements writes the title through views found by
 * getElements. The view-type overrides give each position its own type, so a row is only ever
 * recycled into the position it was built for.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.medications.SearchMedicineViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.medications.ViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class SearchMedicineAdapter extends ArrayAdapter<DrugSearchResponse.Item> {
	protected Activity context;
	protected List<DrugSearchResponse.Item> list;
	protected int viewResourceId;

	public SearchMedicineAdapter(Activity context, int viewResourceId, List<DrugSearchResponse.Item> list) {
		super(context, viewResourceId, list);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A holder is created and tagged only on inflation.
		if (view == null) {
			view = this.context.getLayoutInflater().inflate(this.viewResourceId, null);

			SearchMedicineViewHolderAdapter holder = (SearchMedicineViewHolderAdapter) getElements(view);
			view.setTag(holder);
		}

		setElements(view, list.get(position));
		return view;
	}

	/**
	 * Only the title is set; the chevron is looked up but left as the layout defines it.
	 */
	public void setElements(View view, final DrugSearchResponse.Item data) {

		SearchMedicineViewHolderAdapter objectHolder = new SearchMedicineViewHolderAdapter();

		objectHolder = (SearchMedicineViewHolderAdapter) getElements(view);
		objectHolder.title.setText(data.getName());
	}

	public ViewHolderAdapter getElements(View view) {
		SearchMedicineViewHolderAdapter holderPatientsContacts = new SearchMedicineViewHolderAdapter();

		holderPatientsContacts.title = (TextView) view.findViewById(R.id.searchMedicationTitle);

		holderPatientsContacts.chevron = (ImageView) view.findViewById(R.id.chevron);

		return holderPatientsContacts;
	}

	/**
	 * Paired with getItemViewType returning the position: with 5 results the types are 0 to 4, so
	 * any convertView passed in was built for that same position.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}
}

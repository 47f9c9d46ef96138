/*
 * Lists the strengths of one drug. Each row's title is the drug name given to the constructor, a
 * space, then the strength; e.g. name X and strength "10 mg" give "X 10 mg". getView inflates a
 * row when none is passed in, tags it with a holder from getElements and binds it through
 * setElements.
 */
package com.jalmeren.jalmeren.adapters.loggedoff.drugsearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.loggedoff.drugsearch.DrugSearchPackageViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class DrugSearchPackageAdapter extends ArrayAdapter<DrugSearchResponse.Strength> {

	protected Activity context;
	protected int viewResourceId;
	protected List<DrugSearchResponse.Strength> list;
	/**
	 * Prefixed to every row's title; a null name would print as "null" through string
	 * concatenation.
	 */
	String drugName;

	public DrugSearchPackageAdapter(Activity context, int viewResourceId, String drugName, List<DrugSearchResponse.Strength> list) {
		super(context, viewResourceId, list);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = list;
		this.drugName = drugName;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			view = context.getLayoutInflater().inflate(viewResourceId, null);
			DrugSearchPackageViewHolderAdapter temp = getElements(view);
			view.setTag(temp);
		}

		DrugSearchResponse.Strength strength = list.get(position);
		setElements(view, strength);
		return view;
	}

	public void setElements(View view, DrugSearchResponse.Strength strength){
		DrugSearchPackageViewHolderAdapter elements = new DrugSearchPackageViewHolderAdapter();
		// The holder is rebuilt by id lookup on every bind instead of coming from the view passed
		// in.
		elements = getElements(view);

		elements.title.setText(drugName + " " + strength.getStrength());
	}

	public DrugSearchPackageViewHolderAdapter getElements(View view) {
		DrugSearchPackageViewHolderAdapter holder = new DrugSearchPackageViewHolderAdapter();
		holder.title = (TextView) view.findViewById(R.id.searchDrugPackageTitle);
		holder.drugImage = (ImageView) view.findViewById(R.id.drugImage);

		return holder;
	}

	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

}

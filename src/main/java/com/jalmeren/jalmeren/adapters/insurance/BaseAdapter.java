/*
 * Base list adapter for insurance plan rows. getView inflates the row layout only when no view is
 * passed in, and tags the new view with a holder from the subclass's getElements. It then casts
 * the entry at the position to UserPlan and hands it to the subclass's setElements to fill in.
 */
package com.jalmeren.jalmeren.adapters.insurance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserPlan;

import com.jalmeren.jalmeren.adapters.viewholders.insurance.InsuranceViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<RestfulResource> {
	
	protected Activity context;
	protected int viewResourceId;
	protected List<RestfulResource> list;

	public BaseAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> list) {
		super(context, viewResourceId, list);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = list;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			view = context.getLayoutInflater().inflate(viewResourceId, null);
			InsuranceViewHolderAdapter temp = getElements(view);
			view.setTag(temp);
		}
		//this gets the object to draw
		UserPlan userPlan = (UserPlan) list.get(position);
		// Any entry that is not a UserPlan makes the cast above throw. The view may be a recycled
		// row, so setElements must overwrite every field it shows.
		setElements(view, userPlan);
		return view;
	}
	
	public abstract void setElements(View view, UserPlan plan);
	public abstract InsuranceViewHolderAdapter getElements(View view);

}

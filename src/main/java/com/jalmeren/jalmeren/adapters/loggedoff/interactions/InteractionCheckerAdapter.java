/*
 * Shows the interaction checker's drugs, allergies and conditions in sections, where entries
 * flagged isHeader are section headers and the rest are item rows. getView picks the header or
 * item layout by that flag. setElements then writes the drug name, allergy name or condition
 * description into the header text or the item text, chosen by the entry's runtime type.
 * isItemViewTypePinned reports the same flag to PinnedSectionListView, which keeps header rows
 * pinned while scrolling.
 */
package com.jalmeren.jalmeren.adapters.loggedoff.interactions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.Condition;
import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.adapters.viewholders.loggedoff.interactions.InteractionCheckerViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.TodoHeaderViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class InteractionCheckerAdapter extends ArrayAdapter<RestfulResource> implements PinnedSectionListView.PinnedSectionListAdapter {

	protected List<RestfulResource> list;
	protected Activity context;

	public InteractionCheckerAdapter(Activity context, ArrayList<RestfulResource> list) {
		// Layout id 0 is passed to the superclass because getView chooses and inflates its own
		// layouts.
		super(context, 0, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RestfulResource restfulResource = list.get(position);

		// The layout is chosen only when a view is created. Reuse still works because each
		// position is its own view type, so a header view is never handed to an item position.
		if(view == null) {
			LayoutInflater inflater = context.getLayoutInflater();

			if(restfulResource.isHeader()) {
				view = inflater.inflate(R.layout.header_list_view, null);
				TodoHeaderViewHolderAdapter headerHolder = new TodoHeaderViewHolderAdapter();
				headerHolder.header = (TextView)view.findViewById(R.id.header);
				view.setTag(headerHolder);
			}
			else {
				view = inflater.inflate(R.layout.interaction_checker_item, null);
				InteractionCheckerViewHolderAdapter temp = getElements(view);
				view.setTag(temp);
			}
		}

		setElements(view, restfulResource);

		return view;
	}

	public void setElements(View view, RestfulResource restfulResource){
		// Header rows look up R.id.header directly, while item rows use getElements. An entry that
		// is not a Drug, UserAllergy or Condition leaves the view as inflated.
		if(restfulResource instanceof Drug) {
			if(restfulResource.isHeader()) {
				TodoHeaderViewHolderAdapter headerHolder = new TodoHeaderViewHolderAdapter();
				headerHolder.header = (TextView)view.findViewById(R.id.header);
				headerHolder.header.setText(((Drug) restfulResource).getDrugName());
			}
			else {
				InteractionCheckerViewHolderAdapter holder = new InteractionCheckerViewHolderAdapter();
				holder = getElements(view);
				holder.interactionItem.setText(((Drug) restfulResource).getDrugName());
			}

		}
		else if(restfulResource instanceof UserAllergy) {
			if(restfulResource.isHeader()) {
				TodoHeaderViewHolderAdapter headerHolder = new TodoHeaderViewHolderAdapter();
				headerHolder.header = (TextView)view.findViewById(R.id.header);
				headerHolder.header.setText(((UserAllergy) restfulResource).getAllergyName());
			}
			else {
				InteractionCheckerViewHolderAdapter holder = new InteractionCheckerViewHolderAdapter();
				holder = getElements(view);
				holder.interactionItem.setText(((UserAllergy) restfulResource).getAllergyName());
				// Allergy and condition items hide the chevron, while drug items leave it as the
				// layout has it.
				holder.chevron.setVisibility(View.GONE);
			}
		}
		else if(restfulResource instanceof Condition) {
			if(restfulResource.isHeader()) {
				TodoHeaderViewHolderAdapter headerHolder = new TodoHeaderViewHolderAdapter();
				headerHolder.header = (TextView)view.findViewById(R.id.header);
				headerHolder.header.setText(((Condition) restfulResource).getDescription());
			}
			else {
				InteractionCheckerViewHolderAdapter holder = new InteractionCheckerViewHolderAdapter();
				holder = getElements(view);
				holder.interactionItem.setText(((Condition) restfulResource).getDescription());
				holder.chevron.setVisibility(View.GONE);
			}
		}
	}


	public InteractionCheckerViewHolderAdapter getElements(View view) {
		InteractionCheckerViewHolderAdapter holder = new InteractionCheckerViewHolderAdapter();
		holder.interactionItem = (TextView)view.findViewById(R.id.interaction_item);
		holder.chevron = (ImageView)view.findViewById(R.id.chevron);

		return holder;
	}

	@Override
	public RestfulResource getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		// Equal to the entry count, matching getItemViewType, which returns the position, so types
		// run from 0 to size minus 1.
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Decides which rows the pinned section list keeps at the top; it is the same flag that
		// chose the header layout in getView.
		return list.get(position).isHeader();
	}
}

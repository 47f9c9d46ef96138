/*
 * Lists conditions from a search, one row per Condition showing its description, with an arrow
 * that opens SearchConditionResultActivity for that condition. getView inflates a row when none is
 * passed in, tags it with a holder from getElements, then casts the entry to Condition and binds
 * it through setElements. Any other resource type in the list throws at that cast.
 */
package com.jalmeren.jalmeren.adapters.loggedoff.interactions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.Condition;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.jalmeren.jalmeren.activities.conditions.SearchConditionResultActivity;
import com.jalmeren.jalmeren.adapters.viewholders.loggedoff.interactions.ConditionSearchHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionsInteractionsAdapter extends ArrayAdapter<RestfulResource> {

	protected Activity context;
	protected int viewResourceId;
	protected List<RestfulResource> list;
	private RestfulResourceListener listener;

	public ConditionsInteractionsAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> list, RestfulResourceListener listener) {
		super(context, viewResourceId, list);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			view = context.getLayoutInflater().inflate(viewResourceId, null);
			ConditionSearchHolderAdapter temp = getElements(view);
			view.setTag(temp);
		}

		Condition condition = (Condition) list.get(position);
		setElements(view, condition);
		return view;
	}

	public void setElements(View view, final Condition condition){
		ConditionSearchHolderAdapter elements = new ConditionSearchHolderAdapter();
		elements = getElements(view);

		elements.title.setText(condition.getDescription());
		// Each bind sets a new click listener in place of the arrow's old one, so a recycled row
		// opens the condition it now shows, not the one it was first built for.
		elements.arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchConditionResultActivity.class);
				// The description is the only data passed on, under the extra key "userCondition",
				// which the started screen must read.
				intent.putExtra("userCondition", condition.getDescription());
				context.startActivity(intent);
			}
		});
	}

	public ConditionSearchHolderAdapter getElements(View view) {
		ConditionSearchHolderAdapter holder = new ConditionSearchHolderAdapter();
		holder.title = (TextView) view.findViewById(R.id.searchPackageTitle);
		holder.arrow = (ImageView) view.findViewById(R.id.arrow);

		return holder;
	}

}

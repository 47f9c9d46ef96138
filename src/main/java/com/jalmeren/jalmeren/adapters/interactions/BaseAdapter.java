/*
 * Base list adapter for user interaction rows. getView inflates the row layout when no view is
 * passed in and tags it with a holder from the subclass's getElements. It then casts the entry to
 * UserInteraction and passes it to the subclass's setElements.
 */
package com.jalmeren.jalmeren.adapters.interactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserInteraction;

import com.jalmeren.jalmeren.adapters.viewholders.interactions.InteractionsViewHolderAdapter;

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
			InteractionsViewHolderAdapter temp = getElements(view);
			view.setTag(temp);
		}
		//this gets the object to draw
		UserInteraction interaction = (UserInteraction) list.get(position);
		// A null entry skips binding, so a recycled view keeps whatever the previous row wrote
		// into it, and a new view shows its layout defaults.
		if(interaction != null) {
			setElements(view, interaction);
		}
		return view;
	}
	
	public abstract void setElements(View view, UserInteraction interaction);
	public abstract InteractionsViewHolderAdapter getElements(View view);

}

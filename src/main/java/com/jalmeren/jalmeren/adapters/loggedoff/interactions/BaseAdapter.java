/*
 * Base list adapter for the interaction checker. getView inflates the row layout when no view is
 * passed in and tags it with a holder from the subclass's getElements. It then passes the raw
 * RestfulResource at the position to the subclass's setElements without a cast, leaving any type
 * checks to the subclass.
 */
package com.jalmeren.jalmeren.adapters.loggedoff.interactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.loggedoff.interactions.InteractionCheckerViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<RestfulResource> {
	
	protected Activity context;
	protected int viewResourceId;
	protected List<RestfulResource> list;
	

	public BaseAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> list) {
		super(context, viewResourceId, list);
		this.context =  context;
		this.viewResourceId = viewResourceId;
		this.list = list;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			view = context.getLayoutInflater().inflate(viewResourceId, null);
			InteractionCheckerViewHolderAdapter temp = getElements(view);
			view.setTag(temp);
		}
		// Binding runs for both new and recycled views, so setElements must reset everything an
		// earlier row may have set.
		setElements(view, list.get(position));
		return view;
	}
	
	public abstract void setElements(View view, RestfulResource restfulResource);
	public abstract InteractionCheckerViewHolderAdapter getElements(View view);
}

/*
 * Abstract row adapter for lists of Drug. getView inflates the caller's layout when no row is
 * recycled, tags it with the holder from getElements, and hands the row and its Drug to
 * setElements. Subclasses implement setElements to fill the views. The same list is passed to
 * ArrayAdapter, so the row count follows that list.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalmeren.jalmeren.adapters.viewholders.medications.FamilyWizeViewHolderAdapter;
import com.jalmeren.jalmeren.familywize.Drug;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<Drug> {

	protected Activity   context;
	protected int        viewResourceId;
	protected List<Drug> list;

	public BaseAdapter(Activity context, int resource, ArrayList<Drug> list) {
		super(context, resource, list);

		this.context = context;
		this.viewResourceId	= resource;
		this.list	= list;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		if (rowView == null) {

			LayoutInflater inflater = context.getLayoutInflater();

			rowView = inflater.inflate(this.viewResourceId, null);

			rowView.setTag(getElements(rowView));
		}

		final Drug drug = list.get(position);

		// A null entry skips binding, so a recycled row keeps showing whatever it last held.
		if (drug != null) {
			setElements(rowView, drug);
		}

		return rowView;
	}

	public abstract void setElements(View rowView, Drug drug);
	public abstract FamilyWizeViewHolderAdapter getElements(View rowView);
}

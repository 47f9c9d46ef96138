/*
 * Same recycling pattern as BaseAdapter, but for RxClaim rows. getView inflates the caller's
 * layout only when no recycled row is offered, tags it with the holder from getElements, and
 * passes the row and its claim to the subclass's setElements. The list is also handed to
 * ArrayAdapter, so the row count follows it.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalmeren.jalmeren.adapters.viewholders.medications.FamilyWizeDrugViewHolderAdapter;
import com.jalmeren.jalmeren.familywize.RxClaim;

import java.util.ArrayList;
import java.util.List;

public abstract class FamilyWizeBaseAdapter extends ArrayAdapter<RxClaim> {

	protected Activity    context;
	protected int         viewResourceId;
	protected List<RxClaim> list;

	public FamilyWizeBaseAdapter(Activity context, int resource, ArrayList<RxClaim> list) {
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

		final RxClaim rxClaim = list.get(position);

		// Null claims are skipped, so the row keeps whatever content it had before.
		if (rxClaim != null) {
			setElements(rowView, rxClaim);
		}

		return rowView;
	}

	public abstract void setElements(View rowView, RxClaim claim);
	public abstract FamilyWizeDrugViewHolderAdapter getElements(View rowView);
}

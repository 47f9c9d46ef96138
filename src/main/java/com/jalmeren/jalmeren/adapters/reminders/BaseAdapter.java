/*
 * Base for reminder list adapters: getView reuses or inflates a row and tags a new one with the
 * holder from getElements. It then casts the entry at that position to Reminder and passes it to
 * setElements. The list is typed as RestfulResource, but every entry must be a Reminder or the
 * cast throws ClassCastException.
 */
package com.jalmeren.jalmeren.adapters.reminders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.reminders.ReminderViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<RestfulResource> {

	protected Activity						context;
	protected int							viewResourceId;
	protected List<RestfulResource>			list;

	public BaseAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> pushNotificationList) {
		super(context, viewResourceId, pushNotificationList);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = pushNotificationList;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View cellRow = convertView;

		if (cellRow == null) {
			cellRow = this.context.getLayoutInflater().inflate(this.viewResourceId, null);
			cellRow.setTag(this.getElements(cellRow));
		}
		
		final Reminder reminder = (Reminder) this.list.get(position);

		// Entries are not checked for null before binding.
		this.setElements(cellRow, reminder);

		return cellRow;
	}

	public abstract ReminderViewHolderAdapter getElements(View cellRow);

	public abstract void setElements(View cellRow, Reminder reminder);

}

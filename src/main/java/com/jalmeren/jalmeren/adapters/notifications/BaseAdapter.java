/*
 * Base for notification list adapters: getView reuses or inflates a row from the layout id. On
 * first inflation it stores the holder built by the subclass's getElements as the row tag. It then
 * hands the row and its MessageList entry to the subclass's setElements for binding.
 */
package com.jalmeren.jalmeren.adapters.notifications;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalmeren.jalmeren.adapters.viewholders.notifications.NotificationsViewHolderAdapter;
import com.jalmeren.jalmeren.model.MessageList;

import java.sql.Timestamp;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<MessageList> {

	protected Activity						context;
	protected int							viewResourceId;
	protected List<MessageList>				list;
	protected Timestamp						notificationsTimestamp;

	public BaseAdapter(Activity context, int viewResourceId, List<MessageList> list) {
		super(context, viewResourceId, list);
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View cellRow = convertView;

		if (cellRow == null) {
			// Inflated without a parent, so layout parameters on the layout's root element are not
			// taken from the list.
			cellRow = this.context.getLayoutInflater().inflate(this.viewResourceId, null);
			cellRow.setTag(this.getElements(cellRow));
		}

		final MessageList item = this.list.get(position);

		// A null entry skips binding, so a reused row keeps whatever an earlier position showed.
		if (item != null) {
			this.setElements(cellRow, item);
		}

		return cellRow;
	}

	public abstract NotificationsViewHolderAdapter getElements(View cellRow);

	public abstract void setElements(View cellRow, MessageList item);

}

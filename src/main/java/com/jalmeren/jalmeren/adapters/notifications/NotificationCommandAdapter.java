/*
 * Lists NotificationGuides titles, each with a fixed arrow image, and filters them by title text.
 * The constructor records the given list both as the displayed list and as the static source list.
 * The filter searches that source, and publishResults swaps the displayed list for the result
 * before asking the list to redraw. As a result, getCount and getView follow whatever the last
 * filter produced.
 */
package com.jalmeren.jalmeren.adapters.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.NotificationGuides;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationCommandAdapter extends android.widget.BaseAdapter implements
		Filterable {
	List<NotificationGuides> notificationGuidesList;
	Context ctx;
	LayoutInflater inflator;
	/**
	 * Static, so it holds the list given to the most recently built adapter, and every instance's
	 * filter searches that one list.
	 */
	public static List<NotificationGuides> orginalnotificationGuidesList;

	public NotificationCommandAdapter(Context ctx, List<NotificationGuides> notificationGuidesList) {
		this.ctx = ctx;
		this.notificationGuidesList = notificationGuidesList;
		orginalnotificationGuidesList = notificationGuidesList;

		inflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return notificationGuidesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NotificationGuides at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's title and arrow views so that a reused row skips findViewById.
	 */
	public class ViewHolder {
		TextView title;
		ImageView checkb;
		View vi;

		public ViewHolder(View vi) {
			this.vi = vi;
			title = (TextView) vi.findViewById(R.id.item);
			checkb = (ImageView) vi.findViewById(R.id.checkb);
		}
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.symptomlistitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads from the currently displayed list, which after filtering may be shorter than the
		// source.
		holder.title.setText(notificationGuidesList.get(position).getTitle());
		
		holder.checkb.setImageDrawable(ctx.getResources().getDrawable(R.drawable.lv_arrow_small));
		
		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread after performFiltering; replacing the field here is what
				// changes getCount and getView.
				notificationGuidesList = (ArrayList<NotificationGuides>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<NotificationGuides> FilteredArrList = new ArrayList<NotificationGuides>();

				// Reached only when the static source was never set; it then falls back to a copy
				// of the displayed list.
				if (orginalnotificationGuidesList == null) {
					orginalnotificationGuidesList = new ArrayList<NotificationGuides>(
							notificationGuidesList);
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null returns
				 * the original values else does the Filtering and returns
				 * FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {
					results.count = orginalnotificationGuidesList.size();
					results.values = orginalnotificationGuidesList;
				} else {
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < orginalnotificationGuidesList.size(); i++) {
						String data = orginalnotificationGuidesList.get(i)
								.getTitle();
						if (data.toLowerCase().contains(constraint.toString())) {
							FilteredArrList
									.add(orginalnotificationGuidesList
											.get(i));
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

}

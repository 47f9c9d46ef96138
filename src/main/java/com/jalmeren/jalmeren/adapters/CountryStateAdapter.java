/*
 * Shows a searchable list of titled items. getView gives each row an icon that depends on isFrom,
 * and a tap on a title passes its title, id and position to CountryInterface.countryvalue.
 * getFilter matches titles against the unfiltered list as lowercase substrings and swaps in the
 * matches as the displayed list. Positions in getView and the tap callback index the displayed
 * list, which may be filtered.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.CountryInterface;
import com.jalmeren.jalmeren.model.NotificationGuides;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable list of titled items. The unfiltered list is kept per instance for filtering; the static
 * field only mirrors the list of the newest adapter.
 */
public class CountryStateAdapter extends BaseAdapter implements Filterable {
    public static List<NotificationGuides> orginalnotificationGuidesList;
    /**
     * Holds the caller's list object itself, so later changes to that list show up in filtering.
     */
    private List<NotificationGuides> originalList;
    Context ctx;
    LayoutInflater inflator;
    /**
     * Starts as the same object as originalList and is replaced by each filter result.
     */
    List<NotificationGuides> notificationGuidesList;
    CountryInterface inter;
    boolean countryState;
    String isFrom;
    /**
     * In "companyCode" mode the check icon shows only at this displayed position. After filtering
     * it marks whatever row now sits at that index.
     */
    int selectedItem;

    public CountryStateAdapter(boolean countryState, String isFrom, Context ctx, List<NotificationGuides> notificationGuidesList, int selectedItem, CountryInterface check) {
        this.ctx = ctx;
        this.notificationGuidesList = notificationGuidesList;
        this.orginalnotificationGuidesList = notificationGuidesList;
        this.originalList = notificationGuidesList;
        this.inter = check;
        this.countryState = countryState;
        this.isFrom = isFrom;
        this.selectedItem=selectedItem;
        inflator = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return notificationGuidesList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the NotificationGuides element.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View vi = view;
        // A new view gets its holder stored as the tag, and recycled views reuse it.
        if (vi == null) {
            vi = inflator.inflate(R.layout.symptomlistitem, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.title.setText(notificationGuidesList.get(position).getTitle());
        // Outside "companyCode" mode, each row gets the arrow drawable and its visibility is left
        // untouched.
        if(!TextUtils.isEmpty(isFrom) && isFrom.equals("companyCode")) {
            if (position != selectedItem){
                holder.checkb.setVisibility(View.GONE);
            } else {
                holder.checkb.setVisibility(View.VISIBLE);
            }
        }else{
            holder.checkb.setImageDrawable(ctx.getResources().getDrawable(R.drawable.lv_arrow_small));

        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With countryState false, or countryState true and isFrom other than "country",
                // every tap reaches the callback. Only countryState true with isFrom "country"
                // filters by title.
                if (countryState) {
                    // in country mode only "united states" can be picked
                    if (isFrom != null && isFrom.equalsIgnoreCase("country")){
                        if (notificationGuidesList.get(position).getTitle().toLowerCase().equalsIgnoreCase("united states")){
                            inter.countryvalue(notificationGuidesList.get(position).getTitle(), notificationGuidesList.get(position).getId(),position);
                        }
                    }else {
                        inter.countryvalue(notificationGuidesList.get(position).getTitle(), notificationGuidesList.get(position).getId(),position);

                    }

                } else {
                    inter.countryvalue(notificationGuidesList.get(position).getTitle(), notificationGuidesList.get(position).getId(),position);
                }
            }
        });

        return vi;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<NotificationGuides> tempStates = new ArrayList<>();

                // Only runs when the original list is null; it never is after construction unless a
                // null list was passed.
                if (originalList == null) {
                    List<NotificationGuides> list = notificationGuidesList;
                    originalList = new ArrayList<>(list); // saves the original data
                }
                // A null or empty query restores the full unfiltered list.
                if (constraint == null || constraint.length() == 0) {

                    results.count = originalList.size();
                    results.values = originalList;
                } else {
                    // Example: "Uni" becomes "uni". "United States" and "Tunisia" match, and
                    // "Canada" does not.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        String data = originalList.get(i).getTitle();
                        if (data.toLowerCase().contains(constraint.toString())) {
                            tempStates.add(originalList.get(i));
                        }
                    }
                    results.count = tempStates.size();
                    results.values = tempStates;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list reference; the original stays this adapter's list.
                notificationGuidesList = (ArrayList<NotificationGuides>) results.values;

                // Redraws the list from the new displayed list, so getCount and positions now
                // follow the filter result.
                notifyDataSetChanged();
            }
        };

    }

    public class ViewHolder {
        TextView title;
        ImageView checkb;
        View vi;

        /**
         * Looks up the title and icon once per inflated row, so recycled rows skip findViewById.
         */
        public ViewHolder(View vi) {
            this.vi = vi;
            this.title = (TextView) vi.findViewById(R.id.item);
            this.checkb = (ImageView) vi.findViewById(R.id.checkb);
        }

    }
}

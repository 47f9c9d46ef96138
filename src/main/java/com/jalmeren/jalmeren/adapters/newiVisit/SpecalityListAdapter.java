/*
 * Lists specialty categories in a classic list adapter. Each row shows the category type, and its
 * text color is picked from a fixed palette by row position. The adapter is Filterable: a
 * case-insensitive substring search on the type narrows the shown list, while the unfiltered list
 * is kept so that each new search starts again from all items.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.SpecalityListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class SpecalityListAdapter extends BaseAdapter implements Filterable {

    Context ctx;
    /**
     * The list that is currently shown; each filter result replaces it.
     */
    List<SpecalityListModel.PhysicianCategoryList> symptomslist;
    /**
     * The static field is shared by all instances, so each new adapter replaces it; filtering
     * runs against the instance list below.
     */
    public static List<SpecalityListModel.PhysicianCategoryList> orginalsymptomslist;
    /**
     * The unfiltered source list. Filtering always reads from here, so narrowing a search and then
     * widening it finds the items again.
     */
    private List<SpecalityListModel.PhysicianCategoryList> originalItems;

    LayoutInflater inflator;
    /**
     * Eighteen entries made of one six-color sequence repeated three times, so rows 0 to 17 cycle
     * through six colors.
     */
    String[] colorstring = {"#FFD48CB8", "#96d3ab", "#FF8F96D6", "#FFF4A567", "#FFD4B596", "#FFC0D396"
            , "#FFD48CB8", "#96d3ab", "#FF8F96D6", "#FFF4A567", "#FFD4B596", "#FFC0D396"
            , "#FFD48CB8", "#96d3ab", "#FF8F96D6", "#FFF4A567", "#FFD4B596", "#FFC0D396"};

    public SpecalityListAdapter(Context context, List<SpecalityListModel.PhysicianCategoryList> objects) {
        super();
        ctx = context;
        this.symptomslist = objects;
        orginalsymptomslist = objects;
        originalItems = objects;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return symptomslist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already holds its ViewHolder in its tag, so it is inflated and
        // looked up only the first time.
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflator.inflate(R.layout.specalitylistitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.specialityName.setText(symptomslist.get(position).getType());
        try {
            // Positions 18 and above fall outside the palette. The array access throws, the
            // exception is caught and printed, and the text keeps its previous color.
            holder.specialityName.setTextColor(Color.parseColor(colorstring[position]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {

        TextView specialityName;
        ImageView checkb;
        View vi;

        public ViewHolder(View vi) {
            this.vi = vi;
            this.specialityName = (TextView) vi.findViewById(R.id.item);
            this.checkb = vi.findViewById(R.id.checkb);

        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                final ArrayList<SpecalityListModel.PhysicianCategoryList> results = new ArrayList<SpecalityListModel.PhysicianCategoryList>();
                if (originalItems == null) {
                    originalItems = new ArrayList<SpecalityListModel.PhysicianCategoryList>(symptomslist);
                }
                // An empty or null query returns the original list itself instead of a copy, so
                // every item is shown again.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = originalItems.size();
                    filterResults.values = originalItems;
                }
                else {
                    // The query and each type are both lowercased before the substring test. For
                    // example, "CARD" matches a type "Cardiology".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        if (originalItems.get(i).getType().toLowerCase().contains(constraint.toString()))
                            results.add(originalItems.get(i));
                    }
                    filterResults.count = results.size();
                    filterResults.values = results;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the displayed list changes here; originalItems stays the full list, and
                // notifyDataSetChanged redraws the rows.
                symptomslist = (ArrayList<SpecalityListModel.PhysicianCategoryList>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;

    }

}

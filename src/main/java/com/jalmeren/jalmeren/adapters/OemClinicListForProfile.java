/*
 * Fills a ListView with clinics from ClinicData entries, whose JSON config supplies the name, icon
 * and description, and supports search by name through getFilter. assessmentList holds the rows
 * currently shown, and assessmentListSearch holds the unfiltered source; both start as the same
 * list object. Filtering replaces assessmentList with the matches and passes the new list to the
 * RecyclerClick listener. getView also passes the current list to that listener each time a row is
 * drawn. When the multiClinicRegistration string resource is "true", descriptions are hidden and
 * one clinic id gets an empty row.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.model.ClinicData;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OemClinicListForProfile extends BaseAdapter implements Filterable {

    Context ctx;
    /**
     * getView and getCount read the first list; each filter pass searches the second.
     */
    List<ClinicData> assessmentList,assessmentListSearch;
    LayoutInflater inflator;
    boolean rightarrow;
    boolean profilepractice;
    RecyclerClick recyclerClick;

    public OemClinicListForProfile(Context ctx, List<ClinicData> assessmentList, boolean profilepractice,
                                   boolean rightarrow, RecyclerClick recyclerClick) {
        this.ctx = ctx;
        this.assessmentList = assessmentList;
        this.assessmentListSearch = assessmentList;
        this.profilepractice = profilepractice;
        this.rightarrow = rightarrow;
        this.recyclerClick=recyclerClick;

        inflator = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One view type per row, sized to the current, possibly filtered, list (at least one).
     */
    @Override
    public int getViewTypeCount() {
        // Follows the shown list, so the number of view types changes after each search.
        return Math.max(1, assessmentList.size());
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so it shrinks after a search.
        return assessmentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the clinic.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;


        if (convertView == null) {
            convertView = inflator.inflate(R.layout.cliniclist_oem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Runs on every row draw, so the listener receives the current list as often as the
        // ListView draws rows, not only when the list changes.
        recyclerClick.onClicked(0,0,assessmentList);

        // The mode comes from a string resource compared with "true".
        if(ctx.getResources().getString(R.string.multiClinicRegistration).equals("true")) {
            holder.txtDescription.setVisibility(View.GONE);
            // Clinic 100567 is hidden from the list in multi-clinic mode
            if(!assessmentList.get(position).getClinicID().equals("100567")) {
                holder.layout_item.setVisibility(View.VISIBLE);
                setData(position, holder);
            }else{
                // Hiding the item layout leaves the row slot in place; the branch above makes it
                // visible again when this view is reused for another clinic.
                holder.layout_item.setVisibility(View.GONE);
                holder.txtDescription.setVisibility(View.GONE);
            }}else {
            setData(position, holder);
        }
        return convertView;
    }

    /**
     * Parses the entry's config JSON and fills the holder; a parse failure is printed and leaves
     * the remaining fields as they were.
     */
    private void setData(int position, ViewHolder holder) {
        JSONObject jobj;
        try {
            JSONObject  Jobj = new JSONObject(assessmentList.get(position).getClinicConfig());
            jobj = Jobj.getJSONObject("config");


            if (jobj.has("name")) {
                holder.hotelName.setText(jobj.getString("name").toString());
            }
            if (jobj.has("profileIcon") && !jobj.getString("profileIcon").toString().equals("")) {
                Picasso.with(ctx).load(jobj.getString("profileIcon").toString()).placeholder(R.drawable.local_clinics).error(R.drawable.local_clinics).into(holder.clinic_image);
            }
            // For ClinicData, getMember is a boolean, so the star follows it directly.
            if (assessmentList.get(position).getMember()) {
                holder.star_ico.setVisibility(View.VISIBLE);
            } else {
                holder.star_ico.setVisibility(View.GONE);
            }
            // Checked after the member flag, so it always wins.
            if (profilepractice) {
                holder.star_ico.setVisibility(View.GONE);
            }
            if (rightarrow) {
                holder.checkb.setVisibility(View.GONE);
            }

            if (jobj.has("description")) {
                holder.txtDescription.setText(jobj.getString("description"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. The framework runs performFiltering off the UI
        // thread and publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ClinicData> listupdated = new ArrayList<>();
                // If the unfiltered list was never set, a copy of the shown list becomes the
                // search source.
                if (assessmentListSearch == null) {
                    assessmentListSearch = new ArrayList<>(assessmentList);
                }
                // A null or empty query restores the full unfiltered list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = assessmentListSearch.size();
                    results.values = assessmentListSearch;
                } else {

                    // Matching is a case-insensitive substring test on the config name. For
                    // example, the query "Heal" becomes "heal" and keeps a clinic named "City
                    // Health". A clinic with no name never matches a non-empty query.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < assessmentListSearch.size(); i++) {
                        try {
                            JSONObject Jobj = new JSONObject(assessmentListSearch.get(i).getClinicConfig());
                            JSONObject jobj = Jobj.getJSONObject("config");
                            String roomtypestring = "";

                            if (jobj.has("name")) {
                                roomtypestring = jobj.getString("name");
                            }
                            String roomNameCheck = roomtypestring.toLowerCase();
                            if (roomNameCheck.contains(constraint.toString())) {
                                listupdated.add(assessmentListSearch.get(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    results.count = listupdated.size();
                    results.values = listupdated;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filtered list, tells the listener, then redraws.
                assessmentList = (ArrayList<ClinicData>) results.values;
                recyclerClick.onClicked(0,0,assessmentList);
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder {

        View vi,viewEnd;
        ImageView clinic_image, star_ico, checkb;
        TextView hotelName, txtDescription;
        RelativeLayout layout_item;

        /**
         * Looks up the child views once per inflated row, so reused rows skip findViewById.
         */
        public ViewHolder(View view) {

            this.vi = view;
            hotelName = (TextView) view.findViewById(R.id.item);
            clinic_image = (ImageView) view.findViewById(R.id.clinic_image);
            star_ico = (ImageView) view.findViewById(R.id.star_ico);
            checkb = (ImageView) view.findViewById(R.id.checkb);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            layout_item=view.findViewById(R.id.layout_item);
            viewEnd=view.findViewById(R.id.viewEnd);

        }

    }
}

/*
 * Shows medical records as list rows, each with a title and a formatted date, filled from the list
 * given to the constructor. getView inflates a row layout once, keeps its views in a ViewHolder
 * stored as the view's tag, and reads them back from the tag when the row is reused. The record
 * date is read as a string of epoch milliseconds and shown as month-day-year. When the constructor
 * flag is set, the date line is hidden on every row.
 */
package com.jalmeren.jalmeren.adapters.Parkway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.EasySumRepModel;
import com.jalmeren.jalmeren.oem.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class EHSSummaryAdapter extends BaseAdapter {
    Context ctx;
    /**
     * getCount reads this list's size on every call, so it must not be null.
     */
    List<EasySumRepModel.MedicalRecordsList> ehsSummaryModelList;
    LayoutInflater inflator;
    boolean fromhpp;

    public EHSSummaryAdapter(Context ctx, List<EasySumRepModel.MedicalRecordsList> ehsSummaryModelList, boolean fromhpp) {
        this.ctx = ctx;
        this.ehsSummaryModelList = ehsSummaryModelList;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fromhpp = fromhpp;
    }

    @Override
    public int getCount() {
        return ehsSummaryModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the record; code that needs the record must look it up
        // in the list by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // All rows share one layout, so they report a single view type.
    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType always returns 0, so one view type is enough.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            convertView = inflator.inflate(R.layout.ehs_list_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();


        }
        // Stays empty when the record date is not a number: for example "abc" makes Long.parseLong
        // throw, the catch logs it, and the row shows a blank date instead of failing.
        String timeStamp = "";
        try {
            // Two-digit month and day and a four-digit year, formatted in the device's default
            // time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
            java.sql.Timestamp tStamp = new java.sql.Timestamp(Long.parseLong(ehsSummaryModelList.get(position).getRecordDate()));

            timeStamp = formatter.format(tStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameLabel_txt.setText(ehsSummaryModelList.get(position).getTitle());
        holder.date_txt.setText(timeStamp);
        // Visibility is only ever set to GONE here, so a recycled row keeps it hidden; since fromhpp
        // is the same for every row, a hidden date never reaches a row that should show it.
        if (fromhpp){
            holder.date_txt.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        View vi;

        /**
         * Looked up once per inflated row, so binding a reused row does not search the view tree
         * again.
         */
        TextView nameLabel_txt;
        TextView date_txt;


        public ViewHolder(View vi) {
            this.vi = vi;
            nameLabel_txt = (TextView) vi.findViewById(R.id.nameLabel_txt);
            date_txt = (TextView) vi.findViewById(R.id.date_txt);

        }
    }
}

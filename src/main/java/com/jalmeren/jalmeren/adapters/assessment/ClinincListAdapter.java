/*
 * Lists clinic locations with name, address, city, state, zip, phone, hours and a distance line.
 * When callcenter is "Clinic_supports", the address slot shows the phone number and the other
 * detail views are hidden. The location list is a static field, so the latest constructor call
 * sets the list every instance reads.
 */
package com.jalmeren.jalmeren.adapters.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.ClinicResponse;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class ClinincListAdapter extends BaseAdapter {
    LayoutInflater inflator;
    /**
     * Static, but assigned through the constructor, so each new adapter replaces the list that all
     * instances and outside readers see.
     */
    public static List<ClinicResponse.Location> locations;
    Context ctx;
    /**
     * Display mode; only "Clinic_supports" changes the row. It must not be null because getView
     * calls equals on it.
     */
    String callcenter;

    public ClinincListAdapter(Context context, List<ClinicResponse.Location> locations, String callcenter) {
        this.ctx = context;
        this.locations = locations;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callcenter=callcenter;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the location.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = inflator.inflate(R.layout.cliniclistitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(); // recycle existing view.
        }
        viewHolder.clinicName.setText(locations.get(i).getName());
        viewHolder.clinic_address.setText(locations.get(i).getAddress());
        viewHolder.clinic_city.setText(locations.get(i).getCity());
        viewHolder.clinic_state.setText(locations.get(i).getState());
        viewHolder.clinic_zip.setText(locations.get(i).getZip());
        viewHolder.phone_txt.setText(locations.get(i).getPhone());
        // With null hours, the hours text is cleared so a recycled row shows no stale hours.
        if (locations.get(i).getHours()!=null)
            viewHolder.clinic_time.setText(locations.get(i).getHours());
        else
            viewHolder.clinic_time.setText("");

        // Text is the location's getLat value followed by " miles", e.g. 3.2 shows as "3.2 miles".
        viewHolder.clinic_miles.setText(locations.get(i).getLat()+" miles");

        // An empty string skips the check, and any value other than "Clinic_supports" keeps the
        // full layout.
        if (!callcenter.equals("")){
            if (callcenter.equals("Clinic_supports")){
                // In this mode the phone number fills the address slot and phone_txt is hidden, so
                // the number appears once.
                viewHolder.clinic_address.setText(locations.get(i).getPhone());
                // These views are never set back to VISIBLE; because callcenter is fixed per
                // adapter, every row of one adapter takes the same branch.
                viewHolder.clinic_city.setVisibility(View.GONE);
                viewHolder.clinic_state.setVisibility(View.GONE);
                viewHolder.clinic_zip.setVisibility(View.GONE);
                viewHolder.clinic_time.setVisibility(View.GONE);
                viewHolder.clinic_miles.setVisibility(View.GONE);
                viewHolder.phone_txt.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the row's text views so lookups happen once per inflated row.
     */
    public class ViewHolder {
        View vi;
        TextView clinicName;
        TextView clinic_address;
        TextView clinic_city;
        TextView clinic_state;
        TextView clinic_time;
        TextView clinic_miles;
        TextView clinic_zip;
        TextView phone_txt;




        public ViewHolder(View view) {
            vi = view;

            clinicName = (TextView) view.findViewById(R.id.item);
            clinic_address = (TextView) view.findViewById(R.id.clinic_address);
            clinic_city = (TextView) view.findViewById(R.id.clinic_city);
            clinic_state = (TextView) view.findViewById(R.id.clinic_state);
            phone_txt= (TextView) view.findViewById(R.id.phone_txt);
            clinic_zip = (TextView) view.findViewById(R.id.clinic_zip);
            clinic_time = (TextView) view.findViewById(R.id.clinic_time);
            clinic_miles = (TextView) view.findViewById(R.id.clinic_miles);



        }
    }
}

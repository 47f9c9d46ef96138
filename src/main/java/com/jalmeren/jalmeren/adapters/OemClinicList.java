/*
 * Fills a ListView with clinics. Each ClinicDetails carries its settings as a JSON string whose
 * "config" object supplies the name, the profile icon URL and the description. getView reuses rows
 * through a ViewHolder kept in the view tag. A star marks clinics whose member value is the string
 * "true". The profilepractice flag hides the star in every case, and rightarrow hides the checkb
 * image.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OemClinicList extends BaseAdapter {

    Context ctx;
    List<ClinicDetails> assessmentList;
    LayoutInflater inflator;
    boolean rightarrow;
    boolean profilepractice;

    public OemClinicList(Context ctx, List<ClinicDetails> assessmentList, boolean profilepractice, boolean rightarrow) {
        this.ctx = ctx;
        this.assessmentList = assessmentList;
        this.profilepractice = profilepractice;
        this.rightarrow = rightarrow;

        inflator = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType returning the position, this gives each row its own type,
        // so a recycled view comes back only for the same position. The max keeps the count at 1
        // or more for an empty list, which ListView requires.
        return Math.max(1, assessmentList.size());
    }

    @Override
    public int getCount() {
        return assessmentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the clinic, so callers needing the data index
        // assessmentList.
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
        JSONObject jobj;

        // A new row is inflated and its holder stored in the tag; a reused row fetches its holder
        // back.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.cliniclist_oem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        try {
            // The config is parsed on every bind; malformed JSON or a missing "config" object is
            // printed and leaves the row partly filled.
            JSONObject  Jobj = new JSONObject(assessmentList.get(position).getClinicConfig());
            jobj = Jobj.getJSONObject("config");


            if (jobj.has("name")) {
                holder.clinicName.setText(jobj.getString("name").toString());
            }
            // The icon loads only for a non-empty URL, with local_clinics as both placeholder and
            // error image.
            if (jobj.has("profileIcon") && !jobj.getString("profileIcon").toString().equals("")) {
                Picasso.with(ctx).load(jobj.getString("profileIcon").toString()).placeholder(R.drawable.local_clinics).error(R.drawable.local_clinics).into(holder.clinic_image);
            }
            // Member is a string here, and only the exact value "true" shows the star.
            if ((assessmentList.get(position).getMember() != null) && (!assessmentList.get(position).getMember().equals("")) && (assessmentList.get(position).getMember().equals("true"))) {

                holder.star_ico.setVisibility(View.VISIBLE);
            } else {
                holder.star_ico.setVisibility(View.GONE);
            }
            // Runs after the member check, so profilepractice overrides it.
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


        return convertView;
    }

    public class ViewHolder {

        View vi;
        ImageView clinic_image, star_ico, checkb;
        TextView clinicName, txtDescription;

        public ViewHolder(View view) {

            this.vi = view;
            clinicName = (TextView) view.findViewById(R.id.item);
            clinic_image = (ImageView) view.findViewById(R.id.clinic_image);
            star_ico = (ImageView) view.findViewById(R.id.star_ico);
            checkb = (ImageView) view.findViewById(R.id.checkb);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);


        }

    }
}

/*
 * Shows clinic patients in a RecyclerView with name, profile picture and a tick mark, letting the
 * user select or deselect patients by tapping rows. Selection is stored on each ClinicPatientList
 * through setChechked, so it rides with the objects through filtering: getFilter narrows
 * patientList by first name while patientListOriginal keeps the full set, and a patient ticked
 * before a search stays ticked after it. The caller's list is held by reference, so it reflects
 * the selection too.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientsAdapter extends RecyclerView.Adapter<PatientsAdapter.ViewHolder> implements Filterable {

    Context context;
    /**
     * Both fields start as the caller's list object; only patientList is replaced when a filter
     * result is published.
     */
    List<PatientListModel.ClinicPatientList> patientList = new ArrayList<>();
    List<PatientListModel.ClinicPatientList> patientListOriginal = new ArrayList<>();
    LayoutInflater inflater;

    public PatientsAdapter(Context context, List<PatientListModel.ClinicPatientList> patientList) {
        this.context = context;
        this.patientList = patientList;
        this.patientListOriginal = patientList;
        // One inflater, built from the constructor's context, serves every onCreateViewHolder
        // call.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PatientsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_patients, parent, false);
        return new PatientsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.patientName.setText(patientList.get(position).getFirstName() + " " + patientList.get(position).getLastName());

        // An empty URL shows the placeholder, since a recycled holder may hold another row's
        // picture. A null URL throws.
        if (!patientList.get(position).getImageUrl().equals("")) {
            // Picasso shows the placeholder while loading and on failure, so a bad URL still
            // leaves the default picture.
            Picasso.with(context)
                    .load(patientList.get(position).getImageUrl())
                    .placeholder(R.drawable.anonymous_big)
                    .error(R.drawable.anonymous_big)
                    .into(holder.profile_image);
        } else {
            Picasso.with(context).cancelRequest(holder.profile_image);
            holder.profile_image.setImageResource(R.drawable.anonymous_big);
        }

        // Visibility is set both ways because a recycled holder keeps the last row's tick.
        if (patientList.get(position).isChechked()) {
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.imgTick.setVisibility(View.GONE);
        }

        // position indexes the list shown at bind time, which after filtering is the filtered
        // list; the flag changes on the shared object, and notifyDataSetChanged rebinds all rows
        // to redraw the ticks.
        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (patientList.get(position).isChechked()) {
                    patientList.get(position).setChechked(false);
                } else {
                    patientList.get(position).setChechked(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return patientList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread and only builds a new list; patientList is
                // not touched until publishResults runs on the UI thread.
                FilterResults results = new FilterResults();
                ArrayList<PatientListModel.ClinicPatientList> FilteredArrList = new ArrayList<>();

                // Only a null original triggers this copy, which then captures whatever
                // patientList currently holds.
                if (patientListOriginal == null) {
                    patientListOriginal = new ArrayList<PatientListModel.ClinicPatientList>(patientList); // saves the original data
                }


                if (charSequence == null || charSequence.length() == 0) {
                    // set the Original result to return
                    results.count = patientListOriginal.size();
                    results.values = patientListOriginal;
                } else {
                    // Matching is a case-insensitive substring test on first name only: query "jo"
                    // keeps "John" and "Marjorie" but not a patient whose last name alone is
                    // Jones.
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < patientListOriginal.size(); i++) {
                        String data = patientListOriginal.get(i).getFirstName();
                        if (data.toLowerCase().contains(charSequence.toString())) {
                            FilteredArrList.add(patientListOriginal.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty query publishes patientListOriginal itself, so patientList again
                // becomes the caller's list object.
                patientList = (ArrayList<PatientListModel.ClinicPatientList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView patientName, time, message;
        ImageView close_btn, newstar, imgTick;

        CircleImageView profile_image;
        RelativeLayout wholeitem;

        public ViewHolder(View v) {
            super(v);

            patientName = (TextView) v.findViewById(R.id.item);
            time = (TextView) v.findViewById(androidx.media.R.id.time);
            message = (TextView) v.findViewById(com.chaos.view.R.id.message);
            close_btn = (ImageView) v.findViewById(R.id.close_btn);
            newstar = (ImageView) v.findViewById(R.id.newstar);
            wholeitem = (RelativeLayout) v.findViewById(R.id.wholeitem);

            profile_image = (CircleImageView) v.findViewById(R.id.profile_image);
            imgTick = (ImageView) v.findViewById(R.id.rightarrow);

        }
    }
}

/*
 * Renders patient rows with name and photo, opens PatientInteractionActivity with the tapped
 * patient, and narrows the rows by first name through its Filter. It keeps two lists:
 * conversationLists is what is shown and counted, and conversationListsorg is the full list that
 * filtering starts from. The filter's publishResults replaces the shown list and refreshes every
 * row.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.activities.PatientInteractionActivity;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProviderPatientsAdapter extends RecyclerView.Adapter<ProviderPatientsAdapter.ViewHolder> implements Filterable {

    Context ctx;
    LayoutInflater inflator;
    /**
     * Both start as the same list object; only publishResults reassigns conversationLists, so
     * conversationListsorg keeps the complete set.
     */
    List<PatientListModel.ClinicPatientList> conversationLists, conversationListsorg;

    public ProviderPatientsAdapter(Context ctx, List<PatientListModel.ClinicPatientList> conversationLists) {
        this.conversationLists = conversationLists;
        this.conversationListsorg = conversationLists;
        this.ctx = ctx;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.row_provider_patient, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The row layout's time and message views are hidden for patients.
        holder.time.setVisibility(View.GONE);
        holder.message.setVisibility(View.GONE);
        // The name is shown as first and last name joined by one space.
        holder.patientName.setText(conversationLists.get(position).getFirstName()+" "+conversationLists.get(position).getLastName());

        // A null image URL would throw here; an empty one shows the default image.
        if (!conversationLists.get(position).getImageUrl().equals("")) {
            Picasso.with(ctx)
                    .load(conversationLists.get(position).getImageUrl())
                    .placeholder(R.drawable.anonymous_big)
                    .error(R.drawable.anonymous_big).into(holder.profile_image);
        } else {
            // Cancelling any pending load stops a recycled row from later receiving another
            // patient's photo over the default image.
            Picasso.with(ctx).cancelRequest(holder.profile_image);
            holder.profile_image.setImageResource(R.drawable.anonymous_big);
        }


        // The listener is reset on every bind; the tapped patient is passed as the
        // "patientDetails" extra.
        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, PatientInteractionActivity.class);
                intent.putExtra("patientDetails",conversationLists.get(position));
                ctx.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered, list rather than the full one.
        return conversationLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout wholeitem;
        TextView patientName, time, message;
        CircleImageView profile_image;
        ImageView close_btn, newstar;

        public ViewHolder(View itemView) {
            super(itemView);

            patientName = itemView.findViewById(R.id.item);
            time = itemView.findViewById(androidx.media.R.id.time);
            message = itemView.findViewById(com.chaos.view.R.id.message);
            close_btn = itemView.findViewById(R.id.close_btn);
            newstar = itemView.findViewById(R.id.newstar);
            wholeitem = itemView.findViewById(R.id.wholeitem);
            profile_image = itemView.findViewById(R.id.profile_image);

        }
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<PatientListModel.ClinicPatientList> filterArrayList = new ArrayList();
                // Fallback only; the constructor sets this field, so this copy is made only if it
                // was null.
                if (conversationListsorg == null) {
                    conversationListsorg = new ArrayList<>(conversationLists);
                }

                // An empty or null query returns the full list, undoing any earlier filter.
                if ((constraint == null) || (constraint.length() == 0)) {
                    results.count = conversationListsorg.size();
                    results.values = conversationListsorg;
                } else {

                    // Case-insensitive substring match on first name only: "an" keeps "Anna" and
                    // "Dan" but not a patient whose only match is in the last name.
                    CharSequence filterPattern = constraint.toString().toLowerCase();

                    for (int i = 0; i < conversationListsorg.size(); i++) {
                        String data = conversationListsorg.get(i).getFirstName().toLowerCase();
                        if (data.contains(filterPattern.toString())) {
                            filterArrayList.add(conversationListsorg.get(i));
                        }
                    }
                    results.count = filterArrayList.size();
                    results.values = filterArrayList;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the shown list, then notifyDataSetChanged redraws all rows, since no
                // per-item change is computed.
                conversationLists = (ArrayList<PatientListModel.ClinicPatientList>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

/*
 * Shows clinic providers with a name, a round profile image and a tick, and lets the user toggle
 * each provider's checked flag by tapping its row. The checked state lives on the
 * ClinicProviderList objects themselves. The Filter from getFilter shows a subset of those same
 * objects by name, so selections made before or during filtering stay on the items.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.ClinicProviderList;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProvidersAdapter extends RecyclerView.Adapter<ProvidersAdapter.ViewHolder> implements Filterable {

    /**
     * providersList is the bound, possibly filtered list, and providersListOriginal is the full
     * source each filter pass searches. Both start as the constructor's list object.
     */
    private List<ClinicProviderList> providersList = new ArrayList<>();
    private List<ClinicProviderList> providersListOriginal = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public ProvidersAdapter(Context context, List<ClinicProviderList> providersList) {
        this.context = context;
        this.providersList = providersList;
        this.providersListOriginal = providersList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ProvidersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_patients, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvidersAdapter.ViewHolder holder, final int position) {

        holder.providerName.setText(providersList.get(position).getName());

        // getImageUrl must not be null here, since equals is called on it directly. With an empty
        // URL Picasso is skipped and the view is reset to the default image.
        if (!providersList.get(position).getImageUrl().equals("")) {
            // Placeholder and error both use the anonymous avatar, so a failed load shows the same
            // image as the empty-URL branch below.
            Picasso.with(context).load(providersList.get(position).getImageUrl())
                    .placeholder(R.drawable.anonymous_big).error(R.drawable.anonymous_big).into(holder.profile_image);
        } else {
            Picasso.with(context).cancelRequest(holder.profile_image);
            holder.profile_image.setImageResource(R.drawable.anonymous_big);
        }

        // Visibility is set in both branches, so a recycled holder shows the tick only for checked
        // items.
        if (providersList.get(position).isChecked()) {
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.imgTick.setVisibility(View.GONE);
        }

        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips the checked flag, and notifyDataSetChanged then rebinds every row
                // so the tick follows.
                if (providersList.get(position).isChecked())
                    providersList.get(position).setChecked(false);
                else
                    providersList.get(position).setChecked(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return providersList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this on a worker thread; it reads the source list and returns the
                // matches in FilterResults.
                final FilterResults oReturn = new FilterResults();
                final ArrayList<ClinicProviderList> results = new ArrayList<>();
                // A null source is rebuilt as a copy of the list currently shown.
                if (providersListOriginal == null)
                    providersListOriginal = new ArrayList<>(providersList);
                // A null or empty query returns the source list itself, restoring every provider.
                if (charSequence == null || charSequence.length() == 0) {
                    oReturn.count = providersListOriginal.size();
                    oReturn.values = providersListOriginal;
                } else {
                    // Matching is a case-insensitive substring test on the name, so the name "Abc
                    // Def" matches the query "C D" because "abc def" contains "c d".
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < providersListOriginal.size(); i++) {
                        if (providersListOriginal.get(i).getName().toLowerCase().contains(charSequence.toString())) {
                            results.add(providersListOriginal.get(i));
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, swapping in the result and rebinding every row.
                providersList =(ArrayList<ClinicProviderList>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profile_image;
        TextView providerName;
        TextView time;
        TextView message;
        ImageView close_btn;
        ImageView newstar;
        RelativeLayout wholeitem;
        ImageView imgTick;

        public ViewHolder(View view) {
            super(view);
            providerName = view.findViewById(R.id.item);
            // time and message are looked up with ids from library resource classes rather than
            // the app's own R.
            time = view.findViewById(androidx.media.R.id.time);
            message = view.findViewById(com.chaos.view.R.id.message);
            close_btn = view.findViewById(R.id.close_btn);
            newstar = view.findViewById(R.id.newstar);
            wholeitem = view.findViewById(R.id.wholeitem);
            profile_image = view.findViewById(R.id.profile_image);
            // The tick shown for checked providers is the view with id rightarrow in row_patients.
            imgTick = view.findViewById(R.id.rightarrow);
        }
    }
}

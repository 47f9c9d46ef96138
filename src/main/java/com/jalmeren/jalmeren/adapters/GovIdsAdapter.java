/*
 * Shows government ID images from a list of strings, where each string is either a path to a local
 * file or a source that Glide loads directly. Loading goes through Glide with a placeholder image,
 * and tapping an image reports it to the RecyclerClick listener given to the constructor.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.oem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GovIdsAdapter extends RecyclerView.Adapter<GovIdsAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<String> listGovIds = new ArrayList<>();
    /**
     * Receives every image tap, as set in onBindViewHolder.
     */
    RecyclerClick recyclerClickListener;


    public GovIdsAdapter(Context context, List<String> listGovIds, RecyclerClick listener) {

        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.listGovIds = listGovIds;
        this.recyclerClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_gov_ids, parent, false);
        return new GovIdsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Null or empty entries get no image load and no click listener.
        if (listGovIds.get(position) != null && !listGovIds.get(position).isEmpty()) {
            final File imgFile;
            imgFile = new File(listGovIds.get(position));
            // If a file exists at the path it is loaded as a File; otherwise the string itself is
            // handed to Glide, which treats it as a URI or URL.
            if (imgFile.exists()) {
                Glide.with(context)
                        .load(imgFile)
                        .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading))
                        .into(holder.imgGovernmentIdTaken);
            } else {
                Glide.with(context).load(listGovIds.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_loading))
                        .into(holder.imgGovernmentIdTaken);
            }

            holder.imgGovernmentIdTaken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports a fixed first argument of 0, the position captured at bind time and
                    // the entry's string.
                    recyclerClickListener.onClicked(0, position, listGovIds.get(position));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return listGovIds.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgGovernmentIdTaken;

        public ViewHolder(View itemView) {
            super(itemView);
            imgGovernmentIdTaken = itemView.findViewById(R.id.imgGovernmentIdTaken);
        }

    }
}

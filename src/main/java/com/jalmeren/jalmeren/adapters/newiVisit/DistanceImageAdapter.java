/*
 * Shows clickable rows built from two parallel arrays, a label array and an image resource id
 * array. A tap reports a code derived from the row position to the RecyclerClick callback, along
 * with that row's label. Both arrays are indexed by the same position and the label array sets the
 * count, so imageid must be at least as long as imagesize.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.oem.R;

public class DistanceImageAdapter extends RecyclerView.Adapter<DistanceImageAdapter.ViewHolder> {
    private String[] imagesize;
    private Integer[] imageid;
    RecyclerClick recyclerClick;
    Activity activity;
    /**
     * Fixed per adapter; it decides whether rows get custom margins and which code position 2
     * reports.
     */
    boolean isFromDistant;

    public DistanceImageAdapter(Activity activity, String[] imagesize, Integer[] imageid, boolean isFromDistant, RecyclerClick recyclerClick) {
        this.imagesize = imagesize;
        this.imageid = imageid;
        this.activity = activity;
        this.recyclerClick = recyclerClick;
        this.isFromDistant = isFromDistant;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_distance_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Margins are in pixels: 40 on the sides and 55 above and below. They apply only when
        // isFromDistant is false; otherwise the row keeps the params from its layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 55, 40, 55);
        if (!isFromDistant) {
            holder.layImageC.setLayoutParams(layoutParams);
        }
        holder.textViewSize.setText(imagesize[position]);
        holder.imageViewC.setImageResource(imageid[position]);
        holder.layImageC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // maps the list position to the code passed to the click handler
                int code;
                // Worked table: position 0 gives 0, 1 gives 3, 2 gives 5 when isFromDistant and 6
                // otherwise, 3 gives 8, and 4 or more gives the position itself.
                if (position == 3) {
                    code = 8;
                } else if (position == 2) {
                    if (isFromDistant)
                        code = 5;
                    else
                        code = 6;
                } else if (position == 1) {
                    code = 3;
                } else {
                    code = position;
                }
                // position here is the value captured at bind time, not one re-read when the tap
                // happens.
                recyclerClick.onClicked(0, code, imagesize[position]);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The label array alone sets the row count.
        return imagesize.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSize;
        ImageView imageViewC;
        LinearLayout layImageC;

        public ViewHolder(View view) {
            super(view);
            imageViewC = view.findViewById(R.id.imageViewC);
            textViewSize = view.findViewById(R.id.textViewSize);
            layImageC = view.findViewById(R.id.layImageC);
        }
    }
}

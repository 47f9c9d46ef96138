/*
 * Shows home screen cards with an image, a title and a description, and reports a tap by position
 * with no payload. When the list holds exactly one item, its card gets a fixed height.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.newModel.HomeViewModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomViewAdapter extends RecyclerView.Adapter<HomeBottomViewAdapter.ViewHolder> {
    List<HomeViewModel> list = new ArrayList<>();
    RecyclerClick recyclerClick;

    public HomeBottomViewAdapter(List<HomeViewModel> list, RecyclerClick recyclerClick) {
        this.list = list;
        this.recyclerClick = recyclerClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_home_view, parent, false);
        return new HomeBottomViewAdapter.ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With exactly one item, the card gets MATCH_PARENT width and a 400-pixel height through
        // FrameLayout params, so homeCard's parent must be a FrameLayout. With two or more items
        // the layout's own size is kept.
        if (list.size() == 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    400
            );
            holder.homeCard.setLayoutParams(layoutParams);
        }
        // A null entry is skipped entirely, with no content and no click listener set, so a
        // recycled holder keeps what its earlier row set.
        if (list.get(position) != null) {
            if (list.get(position).getImageId() != null) {
                // getImageId is a drawable resource id, resolved with the row's own context.
                holder.imgItemView.setImageDrawable(ContextCompat.getDrawable(holder.layItemView.getContext(), list.get(position).getImageId()));
            }
            // A null title or description leaves whatever text the holder already shows.
            if (list.get(position).getTitle() != null) {
                holder.txtItemTitle.setText(list.get(position).getTitle());
            }
            if (list.get(position).getDescription() != null) {
                holder.txtItemDes.setText(list.get(position).getDescription());
            }
            // The payload is null; receivers get only the position, read when the tap happens.
            holder.layItemView.setOnClickListener(view -> recyclerClick.onClicked(0, holder.getAbsoluteAdapterPosition(), null));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layItemView;
        AppCompatImageView imgItemView;
        AppCompatTextView txtItemTitle, txtItemDes;
        CardView homeCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layItemView = itemView.findViewById(R.id.layItemView);
            imgItemView = itemView.findViewById(R.id.imgItemView);
            txtItemTitle = itemView.findViewById(R.id.txtItemTitle);
            txtItemDes = itemView.findViewById(R.id.txtItemDes);
            homeCard = itemView.findViewById(R.id.homeCard);
        }
    }
}

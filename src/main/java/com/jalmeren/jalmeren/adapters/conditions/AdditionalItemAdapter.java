/*
 * Shows extra task items that the user can select and whose quantities can be raised or lowered,
 * each row giving name, quantity and quantity times price. Every button changes the TaskOtherItem
 * object itself and then calls notifyDataSetChanged, so the items carry the state and all rows are
 * rebound. The filter matches names case-insensitively against a snapshot of the list taken the
 * first time it runs; since the snapshot and the filtered lists hold the same objects, selections
 * and quantities survive a change of search text.
 */
package com.jalmeren.jalmeren.adapters.conditions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.TaskOtherItem;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

public class AdditionalItemAdapter extends RecyclerView.Adapter<AdditionalItemAdapter.ViewHolder> implements Filterable {

    /**
     * List currently displayed; publishResults replaces it with the filter output.
     */
    List<TaskOtherItem> itemList;
    /**
     * Null until the first filtering pass copies itemList into it; from then on every pass
     * searches this copy rather than the displayed list.
     */
    List<TaskOtherItem> itemListOriginal;
    Context context;

    public AdditionalItemAdapter(Context context, List<TaskOtherItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_additional_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskOtherItem item = itemList.get(position);
        int qty = item.getQuantity();
        float rate = item.getPrice();

        holder.txtItem.setText(item.getName());
        holder.txtQuantity.setText("Quantity: " + qty);
        // int times float gives a float, e.g. 3 items at 2.5 give 7.5, shown as "$" plus the value
        // rounded to two places.
        float amt = qty * rate;
        holder.txtAmount.setText("$" + Engine.getInstance().roundOffTo2DecPlaces(amt));

        // Both branches set background, text colour and label, so a recycled holder never keeps
        // the other state's look.
        if (item.isSelected()) {
            holder.btnSelect.setBackground(context.getResources().getDrawable(R.drawable.green_button));
            holder.btnSelect.setTextColor(context.getResources().getColor(R.color.white));
            holder.btnSelect.setText("Selected");
        } else {
            holder.btnSelect.setBackground(context.getResources().getDrawable(R.drawable.border_stroke_grey));
            holder.btnSelect.setTextColor(context.getResources().getColor(R.color.grey_original));
            holder.btnSelect.setText("Select");
        }

        // Listeners are reassigned on every bind and capture this row's item, so a recycled holder
        // acts on the item it now shows.
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }

                notifyDataSetChanged();
            }
        });

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = item.getQuantity();

                // Only a positive quantity is raised; an item at zero stays at zero.
                if (qty > 0) {
                    qty++;
                    item.setQuantity(qty);
                    notifyDataSetChanged();
                }
            }
        });

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = item.getQuantity();

                // Quantity is kept at 1 or more: at 1 the click does nothing.
                if (qty > 1) {
                    qty--;
                    item.setQuantity(qty);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItem;
        TextView txtQuantity;
        TextView txtAmount;
        Button btnSelect;
        Button btnMinus;
        Button btnPlus;

        public ViewHolder(View itemView) {
            super(itemView);

            txtItem = itemView.findViewById(R.id.txtItem);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            btnSelect = itemView.findViewById(R.id.btnSelect);
            btnMinus = itemView.findViewById(R.id.btnMinus);
            btnPlus = itemView.findViewById(R.id.btnPlus);
        }
    }

    @Override
    public Filter getFilter() {
        // As Filter arranges, performFiltering runs on a background thread and publishResults on
        // the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final List<TaskOtherItem> list = new ArrayList<>();

                if (itemListOriginal == null) {
                    itemListOriginal = new ArrayList<>(itemList);
                }

                // An empty or null query restores the whole snapshot, e.g. clearing the search
                // text shows every item again.
                if (constraint == null || constraint.length() == 0) {
                    results.count = itemListOriginal.size();
                    results.values = itemListOriginal;
                } else {
                    // Query and names are both lowercased, so "glo" matches "Gloves"; a null item
                    // name would throw NullPointerException in the loop.
                    CharSequence charString = constraint.toString().toLowerCase();
                    for (int i = 0; i < itemListOriginal.size(); i++) {
                        if (itemListOriginal.get(i).getName().toLowerCase().contains(charString.toString())) {
                            list.add(itemListOriginal.get(i));
                        }
                    }
                    results.count = list.size();
                    results.values = list;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The displayed list becomes the filter output while itemListOriginal stays as is
                // for the next query.
                itemList = (List<TaskOtherItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

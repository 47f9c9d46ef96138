/*
 * A RecyclerView adapter that shows each string of a list as one row, inflating row_task_item and
 * setting its text. The list is kept as given, not copied, so later changes to it appear only once
 * the adapter is told of them.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.oem.R;

import java.util.List;

/**
 * The item names of a delivery task, one row each.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    private final List<String> items;
    /**
     * Created once from the context and reused for every row.
     */
    private final LayoutInflater inflator;

    public ItemsAdapter(Context ctx, List<String> items) {
        this.items = items;
        this.inflator = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(inflator.inflate(R.layout.row_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtItemName.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the text view lookup, so binding does not search the row's views each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtItemName = itemView.findViewById(R.id.txtItemName);
        }
    }
}

/*
 * Lists protocol entries by name and description, with case-insensitive search by name through
 * Android's Filter. The adapter keeps two list references. list is what is displayed and what
 * filter results replace. originalList is the full set that every search scans. Tapping a row
 * hands the displayed item to the host, which must be an EncounterListingActivity.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListingActivity;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.oem.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AssessmentsListingAdapter extends RecyclerView.Adapter<AssessmentsListingAdapter.ViewHolder> implements Filterable {

    LayoutInflater inflater;
    Context context;
    DateFormat df = new SimpleDateFormat("E yyyy-MM-dd HH:mm aa");
    List<ProtocolListResponseModal.Lists> list = new ArrayList<>();
    List<ProtocolListResponseModal.Lists> originalList = new ArrayList<>();
    String userId;

    public AssessmentsListingAdapter(Context context, List<ProtocolListResponseModal.Lists> list, String userId) {
        this.context = context;
        // Both fields start as the same list object. Filtering later replaces only list, so
        // originalList keeps every entry for the next search.
        this.list = list;
        this.originalList = list;
        inflater = LayoutInflater.from(context);
        this.userId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(list.get(position).getName());
        holder.txtTime.setText(list.get(position).getDescription());
        // The item is looked up in list when the row is clicked, so it is the entry at that
        // position in whatever list is currently displayed.
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EncounterListingActivity) context).protocolSelction(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence searchText) {
                FilterResults filterResults = new FilterResults();
                List<ProtocolListResponseModal.Lists> searchList = new ArrayList<>();

                // If no full set was ever given, a copy of the displayed list becomes the set that
                // searches scan.
                if ( originalList == null ) {
                    originalList = new ArrayList<>(list);
                }

                // A null or empty query restores the full list.
                if ( searchText == null || searchText.length() == 0 ) {
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                } else {
                    // Both sides are lowercased, so the query "PAIN" matches "Chest Pain" and
                    // "back pain". Matching uses a substring test, not a prefix test.
                    searchText = searchText.toString().toLowerCase();
                    for (int i=0; i < originalList.size(); i++) {
                        ProtocolListResponseModal.Lists lists = originalList.get(i);
                        if (lists.getName().toLowerCase().contains(searchText.toString())) {
                            searchList.add(originalList.get(i));
                        }
                    }

                    filterResults.count = searchList.size();
                    filterResults.values = searchList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the displayed list is swapped and the rows are redrawn only here.
                list = (ArrayList<ProtocolListResponseModal.Lists>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, txtTime;
        LinearLayout layItem;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            txtTime = itemView.findViewById(R.id.txtTime);
            layItem = itemView.findViewById(R.id.layItem);
        }
    }
}

/*
 * Shows NylasCalenderResponse entries as rows with the event title and location from each entry's
 * config. Tapping a row reports its position through CountryInterface.countryvalue with two empty
 * strings.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.CountryInterface;
import com.jalmeren.jalmeren.newModel.NylasCalenderResponse;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class NylasCalenderAdapter extends RecyclerView.Adapter<NylasCalenderAdapter.ViewHolder> {
    Context context;
    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    List<NylasCalenderResponse> calenderResponses=new ArrayList<>();
    CountryInterface countryInterface;

    public NylasCalenderAdapter(Context mContext, List<NylasCalenderResponse> calenderResponses, CountryInterface countryInterface) {
        context=mContext;
        this.calenderResponses=calenderResponses;
        this.countryInterface=countryInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_calender_time_available, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (calenderResponses.size() > 0) {
            // The config and event objects must be non-null, or binding throws.
            holder.txtTitle.setText(calenderResponses.get(position).getConfig().getEvent().getTitle());
            holder.txtDes.setText(calenderResponses.get(position).getConfig().getEvent().getLocation());


        // The listener is attached inside the size check, together with the texts.
        holder.layEvent.setOnClickListener(v -> {
            // The position captured at bind time is what gets reported.
            countryInterface.countryvalue("","",position);
        });
    }
}
    @Override
    public int getItemCount() {
        return calenderResponses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle,txtDes;
        LinearLayout layEvent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTitle=itemView.findViewById(R.id.txtEventTile);
            txtDes=itemView.findViewById(R.id.txtEventDec);
            layEvent=itemView.findViewById(R.id.layEvent);
        }
    }
}

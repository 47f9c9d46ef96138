/*
 * Shows laboratory results in a `RecyclerView`, one card per result. Each bind turns the numeric
 * result status and lab subtype into labels by searching the id/value lists held by the `Engine`
 * singleton. It colours the status label by its value and formats the result date. Those `Engine`
 * lists must be filled before binding.
 */
package com.jalmeren.jalmeren.adapters.healthhistory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LaboratoryResultAdapter extends RecyclerView.Adapter<LaboratoryResultAdapter.ViewHolder> {

    List<LaboratoryResultResponse.LaboratoryResult> laboratoryResultList;
    Context ctx;
    LayoutInflater inflater;

    public LaboratoryResultAdapter(Activity ctx, List<LaboratoryResultResponse.LaboratoryResult> laboratoryResultList){
        this.ctx = ctx;
        this.laboratoryResultList = laboratoryResultList;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with `false` applies the parent's layout parameters while leaving the
        // attach step to `RecyclerView`.
        View view = inflater.inflate(R.layout.laboratory_result_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LaboratoryResultResponse.LaboratoryResult data = laboratoryResultList.get(position);

        if (data.getLabType() != null && data.getResultStatus() != null) {
            // A linear scan in which the last matching id wins; when nothing matches, the label
            // keeps the text from the holder's previous bind.
            for (LaboratoryResultResponse.LaboratoryResultById item : Engine.getInstance().testResult) {
                if (item.getId().equals(data.getResultStatus())) {
                    holder.txtLabResult.setText(item.getValue());
                }
            }
            // A status of 0 is shown in green, 1 in the red border colour, and any other value in
            // the opaque colour.
            if (data.getResultStatus().equals(0)) {
                holder.txtLabResult.setTextColor(ContextCompat.getColor(ctx,R.color.green));
            } else if (data.getResultStatus().equals(1)) {
                holder.txtLabResult.setTextColor(ContextCompat.getColor(ctx,R.color.button_border_red));
            } else{
                holder.txtLabResult.setTextColor(ContextCompat.getColor(ctx,R.color.opaque));
            }
        }

        if (data.getLabSubType() != null) {
            // The subtype label is resolved the same way, from `Engine`'s `testType` list.
            for (LaboratoryResultResponse.LaboratoryResultById item : Engine.getInstance().testType) {
                if (item.getId().equals(data.getLabSubType())) {
                    holder.txtResultType.setText(item.getValue());
                }
            }
        }

        if (data.getResultDate() != null) {
            // The value is treated as epoch milliseconds and shown as abbreviated month, two-digit
            // day and four-digit year in the device locale.
            long resultDate = data.getResultDate();
            SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            Date date = new Date(resultDate);
            holder.txtDateTime.setText(newFormat.format(date));
        }

        holder.layLabResult.setOnClickListener(view -> {

        });
    }


    @Override
    public int getItemCount() {
        return laboratoryResultList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the three text views and the clickable card layout, looked up once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtLabResult, txtResultType, txtDateTime;
        ConstraintLayout layLabResult;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLabResult = itemView.findViewById(R.id.txtLabResult);
            txtResultType = itemView.findViewById(R.id.txtResultType);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            layLabResult = itemView.findViewById(R.id.layLabResult);
        }
    }
}

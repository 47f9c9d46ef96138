/*
 * Lists medical records as rows with a title, a description and a check box, and lets the user
 * toggle each record's selection by tapping the row. The checked state lives on each
 * MedicalRecordsList object rather than in the views, so whoever holds the same list sees the
 * selections made here.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.MedicalRecordList;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordsNewAdapter extends RecyclerView.Adapter<MedicalRecordsNewAdapter.ViewHolder> {

    List<MedicalRecordList.MedicalRecordsList> medicalRecordList = new ArrayList<>();
    Context context;

    /**
     * Keeps the caller's list itself, not a copy, so toggles made here change the caller's
     * objects.
     */
    public MedicalRecordsNewAdapter(Context context, List<MedicalRecordList.MedicalRecordsList> medicalRecordList) {
        this.context = context;
        this.medicalRecordList = medicalRecordList;
    }

    @Override
    public MedicalRecordsNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_medical_records, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final MedicalRecordList.MedicalRecordsList medicalRecord = medicalRecordList.get(position);

        holder.txtTitle.setText(medicalRecord.getTitle());
        holder.txtDescription.setText(medicalRecord.getDescription());

        // The box is set both ways on every bind because a recycled holder may still show the
        // previous row's state.
        if (medicalRecord.isChecked()) {
            holder.checkBox.setChecked(true);
        } else
            holder.checkBox.setChecked(false);


        // The tap flips the model flag and rebinds every row, which then redraws the box from the
        // flag; the box's own checked state is never read.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicalRecord.isChecked()) {
                    medicalRecord.setChecked(false);
                } else {
                    medicalRecord.setChecked(true);
                }

                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return medicalRecordList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView txtTitle, txtDescription;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
}

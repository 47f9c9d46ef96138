/*
 * Lists the prescriptions held in Engine's shared prescriptionsList, and each row shows a
 * prescription with its description. A delete icon appears only while PrescriptionsActivity.isEdit
 * is set. Tapping it opens a confirm dialog, and Yes removes that entry from Engine's list and
 * rebinds the rows.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.newview.PrescriptionsActivity;
import com.jalmeren.jalmeren.model.Prescriptions;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionsAdapter extends RecyclerView.Adapter<PrescriptionsAdapter.ViewHolder> {

    Activity activity;
    List<Prescriptions>  prescriptionsList =new ArrayList<>();

    public PrescriptionsAdapter(Activity activity) {
        this.activity = activity;
        // The adapter keeps the list reference read here, but deletions go through Engine's field.
        // The rows therefore reflect a deletion only as long as that field still refers to this
        // same list.
        prescriptionsList = Engine.getInstance().prescriptionsList;
    }

    @NonNull
    @Override
    public PrescriptionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prescriptions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionsAdapter.ViewHolder holder, final int position) {

        holder.txtPrescription.setText(prescriptionsList.get(position).getPrescription());
        holder.txtPrescriptionDescription.setText(prescriptionsList.get(position).getPrescriptionDescription());

        // isEdit is a static flag read at bind time, so toggling it shows or hides the icons only
        // after the rows are rebound.
        if (PrescriptionsActivity.isEdit){
            holder.imgDelete.setVisibility(View.VISIBLE);
        }else {
            holder.imgDelete.setVisibility(View.GONE);
        }

        // Both branches set visibility, so a recycled holder never keeps a previous row's state;
        // only row 0 hides viewLine.
        if (position == 0){
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index removed is the position this row was bound with.
                showPrescriptionRemoveAlert(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return prescriptionsList.size();
    }

    public void showPrescriptionRemoveAlert(final int position) {
        try {
            final Dialog notifyMsgDialog = new Dialog(activity,
                    R.style.borderless_dialog);

            // The dialog is not cancelable, so it closes only through Yes or Cancel.
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.prescription_remove_alert);

            final TextView btnYes = notifyMsgDialog.findViewById(R.id.btnYes);
            final TextView btnCancel = notifyMsgDialog.findViewById(R.id.btnCancel);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    // Removal shifts later entries down by one, and notifyDataSetChanged then
                    // rebinds every row so each gets its new position.
                    Engine.getInstance().prescriptionsList.remove(position);
                    notifyDataSetChanged();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                }
            });

            notifyMsgDialog.show();
        } catch (Exception e) {
            // Any exception while building the dialog is printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPrescription;
        TextView txtPrescriptionDescription;
        View viewLine;
        ImageView imgDelete;

        public ViewHolder(View view) {
            super(view);
            txtPrescription = view.findViewById(R.id.txtPrescription);
            txtPrescriptionDescription = view.findViewById(R.id.txtPrescriptionDescription);
            viewLine = view.findViewById(R.id.viewLine);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

}

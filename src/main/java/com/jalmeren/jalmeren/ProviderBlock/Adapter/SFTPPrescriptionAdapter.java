/*
 * Shows one SFTPPrescriptionModel's custom medication list as RecyclerView rows. Each row has a
 * composed display name, a selection checkbox, and direction and refill inputs that are visible
 * only while the box is checked. The adapter keeps the model by reference and writes row changes
 * straight back into it: the composed name, typed directions and refills, and the check state. The
 * owner can then read the edited model. ViewHolder inflates and caches each row's views,
 * onBindViewHolder fills them, and getItemCount follows the list size.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.SFTPPrescriptionModel;
import com.jalmeren.jalmeren.oem.R;

public class SFTPPrescriptionAdapter extends RecyclerView.Adapter<SFTPPrescriptionAdapter.ViewHolder> {
    Context context;

    /**
     * The same model object passed to the constructor, so every edit made through the rows is
     * visible to whoever holds that model.
     */
    public SFTPPrescriptionModel prescription;
    Activity activity;


    /**
     * Only context is used in the shown code, to inflate rows; data must have a non-null custom
     * medication list.
     */
    public SFTPPrescriptionAdapter(Activity activity, Context context, SFTPPrescriptionModel data) {
        this.context = context;
        this.activity = activity;


        this.prescription = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_sftp_prescription, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Rows map one-to-one onto custom medication entries by index; a null entry leaves the
        // holder's views untouched.
        SFTPPrescriptionModel.CustomMedication pres = prescription.getCustomMedication().get(position);
        if (pres != null) {
            // The name is built from up to two medications, then form and quantity. For example,
            // "A" 10mg, "B" 5mg, form "tablet" and quantity 30 "ea" gives "A 10mg/B 5mg tablet
            // 30ea", with units appended without a space.
            String presName = "";
            if (pres.getMedication() != null && !pres.getMedication().isEmpty() && pres.getMedication().get(0) != null) {
                if (pres.getMedication().get(0).getName() != null) {
                    presName += pres.getMedication().get(0).getName();
                }
                if (pres.getMedication().get(0).getStrength() != null) {
                    presName += " " + pres.getMedication().get(0).getStrength();
                }
            }
            // Only the second medication is joined with a slash; entries past index 1 are ignored.
            if (pres.getMedication() != null && pres.getMedication().size() > 1 && pres.getMedication().get(1) != null) {
                if (pres.getMedication().get(1).getName() != null) {
                    presName += "/" + pres.getMedication().get(1).getName();
                }
                if (pres.getMedication().get(1).getStrength() != null) {
                    presName += " " + pres.getMedication().get(1).getStrength();
                }
            }
            if (pres.getForm() != null) {
                presName += " " + pres.getForm();
            }
            if (pres.getQuantity() != null) {
                presName += " " + pres.getQuantity().getValue();
                presName += pres.getQuantity().getUnits();
            }
            // The composed name replaces the entry's stored name, but only when something was
            // composed.
            if (!TextUtils.isEmpty(presName)) {
                prescription.getCustomMedication().get(position).setName(presName);
                holder.txtPresName.setText(presName);
            }


            // An empty direction explicitly clears the field, so a recycled holder does not keep
            // the previous row's text.
            if (!TextUtils.isEmpty(pres.getDirection())) {
                holder.txtDirection.setText(pres.getDirection());
            } else {
                holder.txtDirection.setText("");
            }
            if (pres.getRefills()  != null){
                holder.txtRefill.setText(pres.getRefills().getValue());
            }

            holder.txtRefill.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Looks up the item by the holder's current position at typing time, not by
                    // the bind-time position, so edits follow whichever entry the holder now
                    // shows.
                    SFTPPrescriptionModel.CustomMedication key = prescription.getCustomMedication().get(holder.getAbsoluteAdapterPosition());
                    if (key.getRefills() != null) {
                        // Refills are written only into an existing refills object; none is
                        // created when it is null.
                        key.getRefills().setValue(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            holder.txtDirection.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    SFTPPrescriptionModel.CustomMedication key = prescription.getCustomMedication().get(holder.getAbsoluteAdapterPosition());
                    key.setDirection(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // A recycled holder shows this item's selection and inputs; the old row's listener is
            // removed first so restoring the box does not write to the old row's item.
            holder.chbSelectPres.setOnCheckedChangeListener(null);
            holder.chbSelectPres.setChecked(pres.isCheck());
            // Restores the inputs' visibility from the saved check state, using the same four
            // views the checkbox listener toggles.
            int inputs = pres.isCheck() ? View.VISIBLE : View.GONE;
            holder.txtDirection.setVisibility(inputs);
            holder.txtRefill.setVisibility(inputs);
            holder.titleRefill.setVisibility(inputs);
            holder.titleDirection.setVisibility(inputs);

            holder.chbSelectPres.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    holder.txtDirection.setVisibility(View.VISIBLE);
                    holder.txtRefill.setVisibility(View.VISIBLE);
                    holder.titleRefill.setVisibility(View.VISIBLE);
                    holder.titleDirection.setVisibility(View.VISIBLE);


                } else {
                    holder.txtDirection.setVisibility(View.GONE);
                    holder.txtRefill.setVisibility(View.GONE);
                    holder.titleRefill.setVisibility(View.GONE);
                    holder.titleDirection.setVisibility(View.GONE);

                }
                // Uses the position captured when this row was bound, unlike the text watchers,
                // which use the holder's current position.
                this.prescription.getCustomMedication().get(position).setCheck(isChecked);
            });

        }

    }

    @Override
    public int getItemCount() {

        // Requires getCustomMedication to be non-null; an empty list shows no rows.
        return prescription.getCustomMedication().size();
    }

    /**
     * Looks up each row's six views by id once, when the row is inflated, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPresName;
        EditText txtDirection, txtRefill;
        CheckBox chbSelectPres;
        TextView titleDirection,titleRefill;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPresName = itemView.findViewById(R.id.txtPresName);
            txtDirection = itemView.findViewById(R.id.txtDirection);
            txtRefill = itemView.findViewById(R.id.txtRefill);
            titleDirection = itemView.findViewById(R.id.titleDirection);
            titleRefill = itemView.findViewById(R.id.titleRefill);
            chbSelectPres = itemView.findViewById(R.id.chbSelectPres);
        }
    }
}

/*
 * Shows the packages of one drug and turns a tapped package into a prescription. Tapping a row
 * opens a dialog with a note field. Confirming builds a Prescriptions entry from the drug name,
 * the package and the note, then appends it to the prescription list held by the Engine singleton.
 * Within this adapter entries are only added, never read or removed.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DrugDetail;
import com.jalmeren.jalmeren.model.Prescriptions;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

class DrugDetailListAdapter extends RecyclerView.Adapter<DrugDetailListAdapter.ViewHolder> {

    List<DrugDetail> drugDetailList = new ArrayList<>();
    Activity activity;
    /**
     * Name of the parent drug, which is prefixed to the package text whenever a prescription is
     * built.
     */
    String drugName;

    public DrugDetailListAdapter(Activity activity, List<DrugDetail> drugDetailList, String drugName) {
        this.drugDetailList = drugDetailList;
        this.activity = activity;
        this.drugName = drugName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_drug_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtDrugName.setText(drugDetailList.get(position).getDrugPackage());

        holder.layDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is passed so that the dialog knows which package was
                // chosen.
                showAlert(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugDetailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDrugName;
        RelativeLayout layDrug;

        public ViewHolder(View view) {
            super(view);
            txtDrugName = view.findViewById(R.id.txtDrugName);
            layDrug = view.findViewById(R.id.layDrug);
        }
    }

    public void showAlert(final int position) {
        try {
            // Not cancelable, so back presses and outside taps are ignored and the user must
            // choose OK or Cancel.
            final Dialog notifyMsgDialog = new Dialog(activity, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.drug_selection_alert);

            final EditText edtBox = (EditText) notifyMsgDialog.findViewById(R.id.edtBox);
            TextView btnOk = (TextView) notifyMsgDialog.findViewById(R.id.btnOk);
            TextView txtCancel = (TextView) notifyMsgDialog.findViewById(R.id.txtCancel);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    notifyMsgDialog.dismiss();

                    Prescriptions prescription = new Prescriptions();
                    // The last row counts as having no specific package and yields the drug name
                    // alone. Other rows add the package after a space, e.g. "Amoxicillin" with
                    // "500 mg capsule" gives "Amoxicillin 500 mg capsule".
                    if(position == (drugDetailList.size() - 1)) {
                        prescription.setPrescription(drugName);
                    } else {
                        prescription.setPrescription(drugName + " " + drugDetailList.get(position).getDrugPackage());
                    }
                    // The note is stored exactly as typed, and it may be empty.
                    prescription.setPrescriptionDescription(edtBox.getText().toString());
                    // Entries accumulate on the shared singleton, so each OK adds another one,
                    // even for the same package. The toast tells the user they can add more before
                    // finishing.
                    Engine.getInstance().prescriptionsList.add(prescription);
                    Utility.showToastMessage(activity, drugName + "\nhas been added.\nadd more or press done.");
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });

            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

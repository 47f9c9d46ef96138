/*
 * Lists lab test entries using the educational-material row layout. Titles containing "Tap" are
 * shown as a grey prompt that opens the host activity's lab test dialog, and other titles are
 * shown as normal rows. Both actions cast the context to ProviderNotesActivity when clicked.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.newModel.VisitSummary;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class LabTestAdapter extends RecyclerView.Adapter<LabTestAdapter.ViewHolder> {

    List<VisitSummary.EducationalMaterialList> list = new ArrayList<>();
    Context context;
    /**
     * Returned unchanged with the position in removal requests.
     */
    String key;

    public LabTestAdapter(Context context, List<VisitSummary.EducationalMaterialList> list, String key) {
        this.context = context;
        this.list = list;
        this.key = key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(context).inflate(R.layout.row_item_educationmaterial, viewGroup, false);

        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // The match is case-sensitive, so "Tap to add" becomes the prompt, while "tap to add" is
        // shown as a normal row.
        if (list.get(i).getTitle().contains("Tap")) {
            // Both branches set the visibility of the two views, so a recycled holder shows only
            // the view that fits its current title.
            viewHolder.relayEdu.setVisibility(View.GONE);
            viewHolder.txtDa.setVisibility(View.VISIBLE);

            viewHolder.txtDa.setText(list.get(i).getTitle());
            viewHolder.txtDa.setTextColor(context.getResources().getColor(R.color.grey_original));
        } else {
            viewHolder.txtEducationalMaterialAdapter.setText(list.get(i).getTitle());
            viewHolder.relayEdu.setVisibility(View.VISIBLE);
            viewHolder.txtDa.setVisibility(View.GONE);
        }

        // The prompt listener is attached on every row, but the prompt can be tapped only where it
        // is visible, that is, on rows whose title contains "Tap".
        viewHolder.txtDa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity) context).showDialogLabTest();

            }
        });

        // The delete icon's visibility is never set here, so it follows the layout. The captured i
        // is the position at bind time.
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity) context).removeEducationMaterials(i, key);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the caller's list directly, because the constructor stores the reference.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relayEdu;
        ImageView imgDelete;
        TextView txtEducationalMaterialAdapter, txtDa;

        public ViewHolder(View itemView) {
            super(itemView);

            relayEdu = itemView.findViewById(R.id.relayEdu);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            txtDa = itemView.findViewById(R.id.txtDa);
            txtEducationalMaterialAdapter = itemView.findViewById(R.id.txtEducationalMaterialAdapter);

        }


    }
}

/*
 * Lists either education materials or referrals inside a ProviderNotesActivity, and the key string
 * chooses which. A row whose title contains "Tap" is shown as a grey prompt that leads to the
 * screen for adding items; any other row shows the item with a delete icon and opens its URL when
 * tapped. Every click calls back into the host activity, so the context must be a
 * ProviderNotesActivity.
 */
package com.jalmeren.jalmeren.adapters;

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

public class EducationMaterialAdapter extends RecyclerView.Adapter<EducationMaterialAdapter.ViewHolder> {


    List<VisitSummary.EducationalMaterialList> list = new ArrayList<>();
    Context context;
    /**
     * Compared against "referral" and "education"; in the prompt click, any value other than
     * "education" leads to the referral screen.
     */
    String key;

    public EducationMaterialAdapter(Context context, List<VisitSummary.EducationalMaterialList> list, String key) {
        this.context = context;
        this.list = list;
        this.key = key;
    }

    @Override
    public EducationMaterialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context)
                .inflate(R.layout.row_item_educationmaterial, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(EducationMaterialAdapter.ViewHolder holder, final int position) {

        holder.txtDa.setText(list.get(position).getTitle());
        if (key.equals("referral")) {

        }
        // Both views' visibility is set in each branch, because a recycled holder may still be
        // showing the other kind of row.
        if (list.get(position).getTitle().contains("Tap")) {
            holder.relayEdu.setVisibility(View.GONE);
            holder.txtDa.setVisibility(View.VISIBLE);
            holder.txtDa.setText(list.get(position).getTitle());
            holder.txtDa.setTextColor(context.getResources().getColor(R.color.grey_original));
        } else {
            if (key.equals("referral")) {
                // Every referral row shows this fixed label rather than its own title.
                holder.txtEducationalMaterialAdapter.setText("Referral Added");
            } else {
                holder.txtEducationalMaterialAdapter.setText(list.get(position).getTitle());
            }
            holder.relayEdu.setVisibility(View.VISIBLE);
            holder.txtDa.setVisibility(View.GONE);
        }
        holder.txtDa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (key.equals("education")) {
                    ((ProviderNotesActivity) context).moveToEducationalMaterial();
                } else {
                    ((ProviderNotesActivity) context).moveToPatientReferral();
                }
            }
        });

        // The position is fixed at bind time and passed with the key, so the activity knows which
        // list and which entry to remove.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity) context).removeEducationMaterials(position, key);
            }
        });
        holder.txtEducationalMaterialAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity) context).openURL(context, list.get(position).getTitle(), list.get(position).getUrl(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relayEdu;
        TextView txtEducationalMaterialAdapter, txtDa;
        ImageView imgDelete;

        public ViewHolder(View v) {
            super(v);
            relayEdu = v.findViewById(R.id.relayEdu);
            imgDelete = v.findViewById(R.id.imgDelete);
            txtDa = v.findViewById(R.id.txtDa);

            txtEducationalMaterialAdapter = v.findViewById(R.id.txtEducationalMaterialAdapter);
        }

    }
}

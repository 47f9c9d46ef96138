/*
 * Lists visit slips in a RecyclerView for one of three modes chosen by key. A slip whose name
 * contains "Tap" is drawn as a grey prompt row; tapping it asks the hosting ProviderNotesActivity
 * to open the screen for that key. Any other slip shows its name with a delete icon that asks the
 * activity to remove that row. Every click handler casts the context to ProviderNotesActivity, so
 * the adapter must be built with that activity.
 */
package com.jalmeren.jalmeren.adapters.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.newModel.VisitSummary;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class SlipReferralAdapter extends RecyclerView.Adapter<SlipReferralAdapter.ViewHolder> {

    Context context;
    List<VisitSummary.Slip> list = new ArrayList<>();
    /**
     * Mode string, read on every bind and click; it must not be null, because both equals and the
     * switch dereference it.
     */
    String key;

    public SlipReferralAdapter(Context context, List<VisitSummary.Slip> list, String key) {
        this.context = context;
        this.list = list;
        this.key = key;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three modes share one row layout; attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_educationmaterial, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (key.equals("referral")) {

        }
        if (list.get(position).getName().contains("Tap")) {
            // Both views are set on each bind because holders are recycled; a holder last used for
            // a normal row would otherwise keep relayEdu visible. The match is case-sensitive, so
            // "tap" does not count.
            holder.relayEdu.setVisibility(View.GONE);
            holder.txtDa.setVisibility(View.VISIBLE);
            holder.txtDa.setText(list.get(position).getName());
            holder.txtDa.setTextColor(context.getResources().getColor(R.color.grey_original));
        } else {
            // The name is written for "education", "referral" and "sick". In any other mode the
            // item text is left as inflated or as recycled.
            if (key.equals("education")||key.equals("referral")||key.equals("sick")) {
                holder.txtEducationalMaterialAdapter.setText(list.get(position).getName());
            }
            holder.relayEdu.setVisibility(View.VISIBLE);
            holder.txtDa.setVisibility(View.GONE);
        }
        // Set on every bind, replacing the earlier listener; with any other key the tap does
        // nothing.
        holder.txtDa.setOnClickListener(view -> {
            switch (key) {
                case "education":
                    ((ProviderNotesActivity) context).moveToEducationalMaterial();
                    break;
                case "referral":
                    ((ProviderNotesActivity) context).moveToPatientReferral();
                    break;
                case "sick":
                    ((ProviderNotesActivity) context).moveToSickSlip();
                    break;
            }
        });
        // The position is read at click time, not taken from position, so it stays right after
        // earlier rows are removed without a rebind.
        holder.imgDelete.setOnClickListener(view -> ((ProviderNotesActivity) context).removeEducationMaterials(holder.getAbsoluteAdapterPosition(),key));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relayEdu;
        ImageView imgDelete;
        TextView txtEducationalMaterialAdapter, txtDa;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relayEdu = itemView.findViewById(R.id.relayEdu);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            txtDa = itemView.findViewById(R.id.txtDa);
            txtEducationalMaterialAdapter = itemView.findViewById(R.id.txtEducationalMaterialAdapter);

        }
    }
}

/*
 * Shows a list of medical code entries in a RecyclerView, where the integer key given at
 * construction decides which pair of fields each row displays. Tapping a row hands the key and the
 * row position back to the hosting MedicalCodesActivity through moveToCodes, so the host learns
 * which code set and which entry was picked.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesResponse;
import com.jalmeren.jalmeren.ProviderBlock.activities.MedicalCodesActivity;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class MedicalCodesAdapter extends RecyclerView.Adapter<MedicalCodesAdapter.ViewHolder> {

    List<MedicalCodesResponse.ListCode> list = new ArrayList<>();
    Context context;
    /**
     * Selects the code set: 1 shows code and title, 2 shows CPT code and description, 3 shows
     * concept id and term.
     */
    int key;

    public MedicalCodesAdapter(Context context, List<MedicalCodesResponse.ListCode> list,int key) {
        this.context = context;
        this.list = list;
        this.key = key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_medicalcode, parent, false);
        return new MedicalCodesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any other key sets neither text, so the row keeps whatever its inflated or recycled
        // views already held.
        if(key == 1){
            holder.textView.setText(list.get(position).getCode());
            holder.textViewDes.setText(list.get(position).getTitle());
        }else if(key == 2){
            holder.textView.setText(list.get(position).getCptCode());
            holder.textViewDes.setText(list.get(position).getDescription());
        }else if(key == 3){
            holder.textView.setText(list.get(position).getConceptId());
            holder.textViewDes.setText(list.get(position).getTerm());
        }

        // The context given to the constructor must be a MedicalCodesActivity, or the cast throws
        // ClassCastException on tap; the position captured here is the adapter index at bind time.
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MedicalCodesActivity) context).moveToCodes(key,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView,textViewDes;
        LinearLayout layItem;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            textViewDes = (TextView) itemView.findViewById(R.id.textViewDes);
            layItem = (LinearLayout) itemView.findViewById(R.id.layItem);

        }
    }

}

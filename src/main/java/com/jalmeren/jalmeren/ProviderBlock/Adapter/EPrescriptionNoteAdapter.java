/*
 * Shows a list of strings as tappable rows, reusing the educational-material row layout with its
 * secondary text and delete icon hidden. Tapping a row hands control to the hosting activity's
 * moveToEPrescribe, so the context passed in must be a ProviderNotesActivity.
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
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class EPrescriptionNoteAdapter extends RecyclerView.Adapter<EPrescriptionNoteAdapter.ViewHolder> {

    List<String> list = new ArrayList<>();
    Context context;
    /**
     * Passed back unchanged, together with the row position, when a removal is requested.
     */
    String key;

    public EPrescriptionNoteAdapter(Context context, List<String> list,String key) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes the caller makes appear
        // after a notify call.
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
        viewHolder.txtEducationalMaterialAdapter.setText(list.get(i));

        // Every bind sets all three visibilities, so a recycled holder never keeps another row's
        // state.
        viewHolder.relayEdu.setVisibility(View.VISIBLE);
        viewHolder.txtDa.setVisibility(View.GONE);
        viewHolder.imgDelete.setVisibility(View.GONE);

        // The cast runs only when a row is tapped, so a context that is not a
        // ProviderNotesActivity fails then with a ClassCastException, not at bind time.
        viewHolder.relayEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity)context).moveToEPrescribe();
            }
        });

        // The position i is captured at bind time, not read at click time. The icon is hidden just
        // above, so this listener fires only if the view is made visible elsewhere.
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProviderNotesActivity)context).removeEducationMaterials(i,key);
            }
        });




    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, because no copy is held.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relayEdu;
        ImageView imgDelete;
        TextView txtEducationalMaterialAdapter,txtDa;


        public ViewHolder(View itemView) {
            super(itemView);

            relayEdu = itemView.findViewById(R.id.relayEdu);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            txtDa = itemView.findViewById(R.id.txtDa);
            txtEducationalMaterialAdapter = itemView.findViewById(R.id.txtEducationalMaterialAdapter);


        }


    }

}

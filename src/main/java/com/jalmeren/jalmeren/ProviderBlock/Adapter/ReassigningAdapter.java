/*
 * Lists providers an encounter can be reassigned to, and each row shows a name, a specialty and an
 * avatar over alternating backgrounds. Tapping a row passes its position to
 * ReassigningActivity.providerClick, so the context given to the constructor must be that
 * activity. setItem swaps in a new list without notifying, so the caller must trigger the rebind.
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

import com.jalmeren.jalmeren.ProviderBlock.activities.ReassigningActivity;
import com.jalmeren.jalmeren.model.ClinicProviderList;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReassigningAdapter extends RecyclerView.Adapter<ReassigningAdapter.MyViewHolder> {

   private List<ClinicProviderList> specalistRespModelList;
    private Context ctx;
    private Encounters.EncounterList encounter;

    /**
     * This only swaps the reference, so the caller must call a notify method before the rows
     * change.
     */
    public void setItem(List<ClinicProviderList> item) {
        specalistRespModelList = item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doctorName, specialty,  subspecialty, location,bookappt_txt,distance,servicetype_txt;
        public ImageView providerImage, hallowring;
        RelativeLayout main_lay;

        public MyViewHolder(View view) {
            super(view);
            doctorName = view.findViewById(R.id.doctorName);
            specialty = view.findViewById(R.id.specialty);
            subspecialty = view.findViewById(R.id.subspecialty);
            location = view.findViewById(R.id.location);
            bookappt_txt=view.findViewById(R.id.bookappt_txt);
            distance=view.findViewById(R.id.distance);
            hallowring=view.findViewById(R.id.hallowring);
            providerImage=view.findViewById(R.id.providerImage);
            main_lay=view.findViewById(R.id.overall_lay);
            servicetype_txt=view.findViewById(R.id.servicetype_txt);
        }
    }

    int enctype;

    public ReassigningAdapter(List<ClinicProviderList> specalistRespModelList, Context ctx, Encounters.EncounterList encounterList) {
        this.specalistRespModelList = specalistRespModelList;
        this.ctx = ctx;
        this.encounter=encounterList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_doctors_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ClinicProviderList listItem= specalistRespModelList.get(position);


        // Any name or specialty whose text contains "null" anywhere is shown blank, so "null null"
        // becomes "". A null specialty skips setText, and the view keeps whatever text it already
        // had.
        holder.doctorName.setText((listItem.getName().contains("null") ? "": listItem.getName()));
        if(listItem.getSpecialty() !=null)
        holder.specialty.setText((listItem.getSpecialty().contains("null") ? "" : listItem.getSpecialty()));

        // Booking text, location and distance are hidden on every row.
        holder.bookappt_txt.setVisibility(View.GONE);
        //servicetype
        holder.servicetype_txt.setVisibility(View.VISIBLE);
        holder.location.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);
        // A null or empty URL skips loading. Otherwise Picasso shows the avatar drawable while
        // loading and again if loading fails.
        if (listItem.getImageUrl()!=null && !listItem.getImageUrl().equals("")) {

            holder.hallowring.setVisibility(View.VISIBLE);
            Picasso.with(ctx)
                    .load(listItem.getImageUrl())
                    .placeholder(R.drawable.doctor_avatar_mat) // optional
                    .error(R.drawable.doctor_avatar_mat)         // optional
                    .into(holder.providerImage);
        }else {
            // hallowring is hidden when there is no image and the avatar drawable is shown; the
            // branch above makes hallowring visible again.
            Picasso.with(ctx).cancelRequest(holder.providerImage);
            holder.providerImage.setImageResource(R.drawable.doctor_avatar_mat);
            holder.hallowring.setVisibility(View.GONE);
        }

        // This hides servicetype_txt again after it was made visible above, so the service-type
        // text ends hidden on every row.
        holder.servicetype_txt.setVisibility(View.GONE);

        // Position parity picks the background: rows 0, 2 and 4 get model_textbox, and rows 1, 3
        // and 5 get white_textbox_mat.
        if (position % 2 == 0) {
//            even
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        } else {
//            odd
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));

        }

        // The cast fails unless ctx is a ReassigningActivity, and the position passed is the one
        // this row was bound with.
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReassigningActivity)ctx).providerClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return specalistRespModelList.size();
    }

    /**
     * Lowercases the text, then uppercases the first letter at the start and the first letter
     * after each whitespace, period or apostrophe. Digits and other symbols neither reset the flag
     * nor count as letters, so "3d" becomes "3D" and "ab cd.ef" becomes "Ab Cd.Ef".
     */
    public String capitalizeString(String str) {
        char[] chars = str.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            // found becomes true once the current word's first letter is capitalised, and it
            // resets only at the separator characters checked below.
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.'
                    || chars[i] == '\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }
}

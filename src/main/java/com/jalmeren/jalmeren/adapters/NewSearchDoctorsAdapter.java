/*
 * Binds doctor search results to RecyclerView rows and opens a provider detail screen when a row
 * is tapped. onBindViewHolder fills the text, photo and a striped background from one
 * NetworkHcpList entry, and shows any text containing "null" as blank. Address and distance appear
 * unless the oem_name string resource equals "HiDoc". The tap handler turns the entry into JSON
 * with Gson. When NewSearchDoctorsActivity.isTranslateNeeded is non-null, it also copies that
 * activity's static date and language into the Intent.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.newview.NewSearchDoctorsActivity;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewSearchDoctorsAdapter extends RecyclerView.Adapter<NewSearchDoctorsAdapter.MyViewHolder> {

    /**
     * Backs every row; getItemCount reads its size directly, so it must not be null.
     */
    private List<SpecalistRespModel.NetworkHcpList> specalistRespModelList;
    private Context ctx;

    public NewSearchDoctorsAdapter(List<SpecalistRespModel.NetworkHcpList> specalistRespModelList, Context con)
    {
        this.specalistRespModelList = specalistRespModelList;
        this.ctx = con;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_doctors_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final because the click listener below captures it, so each row's listener sends its own
        // entry.
        final SpecalistRespModel.NetworkHcpList mList = specalistRespModelList.get(position);

        // An exception while filling the text fields, such as a null name or address, is printed
        // and skipped. The image, background and click handler below are still bound, and fields
        // after the failing one keep what the reused holder last showed.
        try {
            String name = mList.getName().contains("null") ? "" : mList.getName();
            String degrees = mList.getDegrees();
            holder.doctorName.setText(name + ", "+ degrees);

            // Specialty is the only text field checked for null first; when it is null, the view
            // is left unchanged.
            if(mList.getSpecialties() != null)
            {
                String specStr = mList.getSpecialties().contains("null")?"":mList.getSpecialties();
                holder.specialty.setText(specStr);
            }

            String subspecStr = mList.getSubSpecialty().contains("null")?"":mList.getSubSpecialty();
            holder.subspecialty.setText(subspecStr);

            if(!ctx.getResources().getString(R.string.oem_name).equals("HiDoc")) {
                holder.location.setVisibility(View.VISIBLE);
                // Turns the two characters backslash and n in the stored address into real line
                // breaks, so a street and city stored on one line show on two.
                String locStr = mList.getAddress().contains("null") ? "" : mList.getAddress().replace("\\n", "\n");
                holder.location.setText(locStr);
                if (mList.getDistance() != null) {
                    holder.distance.setVisibility(View.VISIBLE);
                    // Appends the localized word for key kTextMiles, falling back to "miles", so a
                    // distance of 2.4 shows as "2.4 miles".
                    holder.distance.setText(mList.getDistance() + " " + Engine.getInstance().getLocalizedString("kTextMiles", "miles"));
                }
            }
            else {
                holder.location.setVisibility(View.GONE);
                holder.distance.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Without an image the ring view is hidden and the default avatar is shown; with an
        // image the ring view is shown again.
        if(mList.getImageUrl() != null && !mList.getImageUrl().equals("")){
            holder.hallowring.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(mList.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat).error(R.drawable.doctor_avatar_mat).into(holder.providerImage);
        }
        else {
            // Holders are recycled, so a Picasso load started for an earlier photo row could
            // finish late and replace the default avatar; cancelling it prevents that.
            Picasso.with(ctx).cancelRequest(holder.providerImage);
            holder.providerImage.setImageResource(R.drawable.doctor_avatar_mat);
            holder.hallowring.setVisibility(View.GONE);
        }

        // Striped rows: even positions (0, 2, 4) get model_textbox and odd ones get
        // white_textbox_mat.
        if (position % 2 == 0) {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        } else {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));
        }

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is serialized when the row is tapped, so the detail screen receives
                // its current state as JSON under the provider extra.
                Gson gson = new Gson();
                String jsonInString = gson.toJson(mList);
                Intent intent = new Intent(ctx, NewProviderDetailsActivity.class);
                intent.putExtra("provider",jsonInString);
                intent.putExtra("isFromPhysicians", "yes");
                // These static fields are read at click time, not bind time.
                if(NewSearchDoctorsActivity.isTranslateNeeded != null) {
                    intent.putExtra("RequestClinicVisit", true);
                    intent.putExtra("date", NewSearchDoctorsActivity.date);
                    intent.putExtra("language", NewSearchDoctorsActivity.language);
                    intent.putExtra("address", mList.getAddress()); }
                intent.putExtra("address", mList.getAddress());
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setItem(List<SpecalistRespModel.NetworkHcpList> specalistRespModelList)
    {
        this.specalistRespModelList = specalistRespModelList;
    }

    @Override
    public int getItemCount() {
        return specalistRespModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doctorName, specialty, subspecialty, location, bookappt_txt, distance;
        public ImageView providerImage, hallowring;
        RelativeLayout main_lay;


        public MyViewHolder(View view) {
            super(view);
            doctorName = (TextView) view.findViewById(R.id.doctorName);
            specialty = (TextView) view.findViewById(R.id.specialty);
            subspecialty = (TextView) view.findViewById(R.id.subspecialty);
            location = (TextView) view.findViewById(R.id.location);
            bookappt_txt = (TextView) view.findViewById(R.id.bookappt_txt);
            distance = (TextView) view.findViewById(R.id.distance);
            hallowring = (ImageView) view.findViewById(R.id.hallowring);
            providerImage = (ImageView) view.findViewById(R.id.providerImage);
            main_lay = (RelativeLayout) view.findViewById(R.id.overall_lay);

        }

    }

}

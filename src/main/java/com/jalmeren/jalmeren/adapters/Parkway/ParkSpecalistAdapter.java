/*
 * Shows specialist doctors in a RecyclerView. Each card gives a capitalized name with degrees, a
 * specialty, a subspecialty and an optional photo, on alternating backgrounds. Any text field that
 * contains the word null is shown blank. Tapping the book text opens a request screen with the
 * doctor's name, and tapping the card turns the whole record into JSON with Gson and passes it to
 * the provider details screen. setItem only swaps the list, so callers must notify the adapter
 * afterwards for the change to be drawn.
 */
package com.jalmeren.jalmeren.adapters.Parkway;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.findproviders.ProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.parkway.RequestSpecality;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.R;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ParkSpecalistAdapter extends RecyclerView.Adapter<ParkSpecalistAdapter.MyViewHolder> {

    private List<SpecalistRespModel.NetworkHcpList> specalistRespModelList;
    private Context ctx;

    /**
     * Replaces only the reference; the RecyclerView keeps its old item count until the caller
     * notifies the adapter.
     */
    public void setItem(List<SpecalistRespModel.NetworkHcpList> specalistRespModelList) {
        this.specalistRespModelList = specalistRespModelList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doctorName, specialty, subspecialty, location, bookappt_txt, distance;
        public ImageView hallowring, providerImage;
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

    public ParkSpecalistAdapter(List<SpecalistRespModel.NetworkHcpList> specalistRespModelList, Context ctx) {
        this.specalistRespModelList = specalistRespModelList;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_doctors_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SpecalistRespModel.NetworkHcpList networkHcpList = specalistRespModelList.get(position);
        // A field is blanked when it contains the text null anywhere, not only when it equals it.
        // Degrees are not checked, so a blanked name still prints as ", " followed by the degrees.
        holder.doctorName.setText(capitalizeString((networkHcpList.getName().contains("null") ? "" : networkHcpList.getName())) + ", " + networkHcpList.getDegrees());
        holder.specialty.setText(networkHcpList.getSpecialties().contains("null") ? "" : networkHcpList.getSpecialties());
        holder.subspecialty.setText(networkHcpList.getSubSpecialty().contains("null") ? "" : networkHcpList.getSubSpecialty());
        // Turns each two-character backslash-n sequence into a real line break. The location view
        // is hidden just below, so this text shows only if that visibility is changed later.
        holder.location.setText(networkHcpList.getAddress().contains("null") ? "" : networkHcpList.getAddress().replace("\\n", "\n"));
        // Visibility is set on every bind so a recycled card never keeps the state of a card shown
        // earlier.
        holder.bookappt_txt.setVisibility(View.VISIBLE);
        holder.location.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);
        holder.bookappt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ctx.startActivity(new Intent(ctx, RequestSpecality.class)
                        .putExtra("doctor_name", (networkHcpList.getName().contains("null")) ? "" : networkHcpList.getName()));

            }
        });
        // Only the image path loads a picture and shows the ring; with no URL the ring is hidden
        // and the image view shows the default avatar.
        if (networkHcpList.getImageUrl() != null && !networkHcpList.getImageUrl().equals("")) {
            holder.hallowring.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(networkHcpList.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat)
                    .error(R.drawable.doctor_avatar_mat)
                    .into(holder.providerImage);
        } else {
            // Cancels any load still pending for this recycled view, so a photo requested for an
            // earlier card cannot arrive after the avatar is set.
            Picasso.with(ctx).cancelRequest(holder.providerImage);
            holder.providerImage.setImageResource(R.drawable.doctor_avatar_mat);
            holder.hallowring.setVisibility(View.GONE);
        }

        // Even positions get one background and odd positions the other; for example rows 0, 2 and
        // 4 share the first drawable. The choice follows the adapter position, so inserting a row
        // shifts the pattern for every row after it.
        if (position % 2 == 0) {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(
                    br.com.dina.ui.R.drawable.model_textbox));
        } else {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(
                    br.com.dina.ui.R.drawable.white_textbox_mat));
        }

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record goes to the details screen as a Gson JSON string under the key
                // provider, so that screen must parse it back into the same model type.
                Gson provdergson = new Gson();
                String providerJson = provdergson.toJson(networkHcpList);
                Intent specalistIntent = new Intent(ctx, ProviderDetailsActivity.class);
                specalistIntent.putExtra("provider", providerJson);
                ctx.startActivity(specalistIntent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return specalistRespModelList.size();
    }

    /**
     * Lowercases the whole string, then uppercases the first letter at the start and after each
     * whitespace, period or apostrophe. Other symbols do not reset the flag, so "DR. MARY-ANN
     * st.clair" becomes "Dr. Mary-ann St.Clair". An empty string comes back empty.
     */
    public String capitalizeString(String str) {
        char[] arr = str.toLowerCase().toCharArray();
        boolean capitalize = false;
        for (int i = 0; i < arr.length; i++) {
            if (!capitalize && Character.isLetter(arr[i])) {
                arr[i] = Character.toUpperCase(arr[i]);
                capitalize = true;
            } else if (Character.isWhitespace(arr[i]) || arr[i] == '.' || arr[i] == '\'') {
                capitalize = false;
            }
        }
        return String.valueOf(arr);
    }
}

/*
 * Shows a list of pharmacy records as tappable rows and acts on the one picked. Each bind fills in
 * the name, the specialties and a joined address, hides the distance field and alternates the row
 * background by position. A tap either hands the record to the hosting PharmaciesListingActivity,
 * when the adapter was built with isFromAssessment set, or copies it into a Provider, serializes
 * that with Gson and opens ProviderDetailsActivity.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rentevia.jalmeren.api.models.Provider;

import com.jalmeren.jalmeren.activities.findproviders.ProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.newview.PharmaciesListingActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseItem;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class DoseSpotPharmacyListingAdapter extends RecyclerView.Adapter<DoseSpotPharmacyListingAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy of its contents, so setItem appends into
     * that same list object.
     */
    private List<DoseItem> pharmacyLists = new ArrayList<>();
    private Context context;

    /**
     * Chooses the click path; when true, the context must be a PharmaciesListingActivity, because
     * the click handler casts it to that type.
     */
    boolean isFromAssessment;

    public DoseSpotPharmacyListingAdapter(List<DoseItem> pharmacyLists, Context context, boolean isFromAssessment) {
        this.pharmacyLists = pharmacyLists;
        this.context = context;
        this.isFromAssessment = isFromAssessment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pharmacies_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DoseItem doseItem = pharmacyLists.get(position);

        try {
            // A store name containing the text "null" anywhere, not only one equal to it, is shown
            // as empty.
            holder.phamacyName.setText(!doseItem.getStoreName().contains("null") ? doseItem.getStoreName() : "");
            if (doseItem.getPharmacySpecialties() != null)
                holder.specialty.setText(doseItem.getPharmacySpecialties().toString().replaceAll("[\\s\\[\\]]", ""));
            holder.distance.setVisibility(View.GONE);
            // Parts are joined in the order address line, city, state, zip, with null parts
            // skipped and each later part prefixed by a comma and space: "12 Main St", a null
            // city, "TX" and "75001" give "12 Main St, TX, 75001".
            String address = "";
            if (doseItem.getAddress1() != null) {
                address += doseItem.getAddress1();
            }
            if (doseItem.getCity() != null) {
                address = address + "," + " " + doseItem.getCity();
            }
            if (doseItem.getState() != null) {
                address = address + "," + " " + doseItem.getState();
            }
            if (doseItem.getZipCode() != null) {
                address = address + "," + " " + doseItem.getZipCode();
            }
            holder.address.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Even positions get the model_textbox background and odd ones white_textbox_mat, so rows
        // alternate.
        if (position % 2 == 0) {
            holder.main_lay.setBackground(context.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        } else {
            holder.main_lay.setBackground(context.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));
        }
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromAssessment) {
                    ((PharmaciesListingActivity) context).doseSpotPhacmacySelection(doseItem);
                } else {
                    // Only the address, city, fax, name, pharmacy id, phone, state, type and zip
                    // are copied; the numeric id is turned into a String.
                    Provider provider = new Provider();
                    provider.setAddress(doseItem.getAddress1());
                    provider.setCity(doseItem.getCity());
                    provider.setFax(doseItem.getPrimaryFax());
                    provider.setName(doseItem.getStoreName());
                    provider.setPharmacyID(String.valueOf(doseItem.getPharmacyId()));
                    provider.setPhone(doseItem.getPrimaryPhone());
                    provider.setState(doseItem.getState());
                    if (doseItem.getPharmacySpecialties() != null)
                        provider.setType(doseItem.getPharmacySpecialties().toString().replaceAll("[\\s\\[\\]]", ""));
                    provider.setZipcode(doseItem.getZipCode());
                    Intent i = new Intent(context, ProviderDetailsActivity.class);
                    // Only fields carrying Gson's Expose annotation are written into the JSON
                    // passed as the "provider" extra.
                    i.putExtra("provider", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(provider)
                            .toString());
                    i.putExtra("isHospital", false);
                    i.putExtra("no add", "yes");
                    context.startActivity(i);
                }
            }
        });


    }

    /**
     * Appends without notifying the adapter, so the new rows appear only after a notify call on
     * it.
     */
    public void setItem(List<DoseItem> doseItemList) {
        pharmacyLists.addAll(doseItemList);
    }

    @Override
    public int getItemCount() {
        return pharmacyLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView phamacyName, specialty, address, distance;
        LinearLayout main_lay;
        RelativeLayout rowLay;

        public ViewHolder(View v) {
            super(v);
            phamacyName = (TextView) v.findViewById(R.id.pharmaciesName);
            specialty = (TextView) v.findViewById(R.id.specialty);
            address = (TextView) v.findViewById(R.id.address);
            distance = (TextView) v.findViewById(R.id.distance);
            main_lay = (LinearLayout) v.findViewById(R.id.main_lay);
            rowLay = (RelativeLayout) v.findViewById(R.id.rowLay);
        }
    }

}

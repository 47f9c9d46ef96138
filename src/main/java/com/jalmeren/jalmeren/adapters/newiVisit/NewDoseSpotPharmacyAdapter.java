/*
 * Shows pharmacy search results as rows in a RecyclerView, each row holding the store name, a
 * one-line address and a distance in miles when one is known, on alternating backgrounds. The data
 * comes from a list of PharmacyData that the caller passes in and can later extend or replace.
 * Tapping a row goes one of two ways. When the adapter was built for an assessment, the pharmacy
 * goes back to the hosting PharmaciesListingActivity. Otherwise the pharmacy is copied into a
 * Provider, turned into JSON, and opened in ProviderDetailsActivity.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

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
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse.PharmacyData;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class NewDoseSpotPharmacyAdapter extends RecyclerView.Adapter<NewDoseSpotPharmacyAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list object, so setItem and
     * filter add to and clear that same list.
     */
    private List<PharmacyData> pharmacyLists = new ArrayList<>();
    boolean isFromAssessment;

    public NewDoseSpotPharmacyAdapter(List<PharmacyData> consult, Context context, boolean isFromAssessment) {
        this.pharmacyLists = consult;
        this.context = context;
        this.isFromAssessment = isFromAssessment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView phamacyName, specialty, address, distance, txtType;
        LinearLayout main_lay;
        RelativeLayout rowLay;

        public ViewHolder(View view) {
            super(view);
            phamacyName = (TextView) view.findViewById(R.id.pharmaciesName);
            specialty = view.findViewById(R.id.specialty);
            address = (TextView) view.findViewById(R.id.address);
            distance = (TextView) view.findViewById(R.id.distance);
            main_lay = view.findViewById(R.id.main_lay);
            txtType = (TextView) view.findViewById(R.id.txtType);
            rowLay = (RelativeLayout) view.findViewById(R.id.rowLay);
        }
    }

    @Override
    public NewDoseSpotPharmacyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pharmacies_item, parent, false);
        return new NewDoseSpotPharmacyAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewDoseSpotPharmacyAdapter.ViewHolder holder, int position) {
        // Each bind first makes the distance view visible, because it may be a recycled row; the
        // distance text itself is set further down only for a usable value.
        PharmacyData doseItem = pharmacyLists.get(position);
        holder.distance.setVisibility(View.VISIBLE);

        try {
            // Any store name that contains the text "null" anywhere is shown as empty. An
            // exception in this block, such as a null store name, is printed and skips the rest of
            // the block, but the distance and click setup below still run.
            holder.phamacyName.setText(doseItem.getStoreName().contains("null") ? "" : doseItem.getStoreName());
            holder.specialty.setVisibility(View.GONE);
            // The address joins whichever parts are present with ", ". For example, line1 "12 Main
            // St ", a null city, state "TX" and zip "75001" give "12 Main St, TX, 75001". When
            // line1 is null the address starts with ", ".
            String addr = "";
            if (doseItem.getAddressLine1() != null) {
                addr = addr + doseItem.getAddressLine1().trim();
            }
            if (doseItem.getCity() != null) {
                addr = addr + ", " + doseItem.getCity().trim();
            }
            if (doseItem.getState() != null) {
                addr = addr + ", " + doseItem.getState().trim();
            }
            if (doseItem.getZip() != null) {
                addr = addr + ", " + doseItem.getZip().trim();
            }
            holder.address.setText(addr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null, -1 and 0 all mean there is no distance to show. In that case the text is not set
        // in this pass, so the view keeps whatever text it had before.
        if (doseItem.getDistance() != null && doseItem.getDistance() != -1 && doseItem.getDistance() != 0) {
            holder.distance.setText(doseItem.getDistance() + " " + Engine.getInstance().setLanguageValue("kMiles"));
        }

        holder.txtType.setVisibility(View.GONE);
        // Even positions get the model_textbox background and odd positions get white_textbox_mat,
        // which gives the rows alternating backgrounds.
        if (position % 2 == 0) {
            holder.main_lay.setBackground(context.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        } else {
            holder.main_lay.setBackground(context.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));
        }

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In assessment mode the adapter's context has to be a PharmaciesListingActivity;
                // if it is anything else, the cast throws ClassCastException when a row is tapped.
                if (isFromAssessment) {
                    ((PharmaciesListingActivity) context).newDoseSpotPharmacySelection(doseItem);
                } else {
                    Provider provider = new Provider();
                    provider.setAddress(doseItem.getAddressLine1());
                    // City, store name, primary phone, state and zip are trimmed only when
                    // present; a missing value is passed on as null.
                    provider.setCity(doseItem.getCity() == null ? null : doseItem.getCity().trim());
                    provider.setFax(doseItem.getFax());
                    provider.setName(doseItem.getStoreName() == null ? null : doseItem.getStoreName().trim());
                    provider.setPharmacyID(String.valueOf(doseItem.getPharmacyID()));
                    provider.setPhone(doseItem.getPhonePrimary() == null ? null : doseItem.getPhonePrimary().trim());
                    provider.setState(doseItem.getState() == null ? null : doseItem.getState().trim());
                    // Whitespace and square brackets are removed from the string form of the
                    // specialties. For example, "[Retail, Mail Order]" becomes "Retail,MailOrder".
                    // The type stays unset when the specialties are null.
                    if (doseItem.getSpecialties() != null) {
                        String value = doseItem.getSpecialties().toString().trim();
                        value = value.replaceAll("[\\s\\[\\]]", "");
                        provider.setType(value);
                    }
                    provider.setZipcode(doseItem.getZip() == null ? null : doseItem.getZip().trim());

                    Intent intent = new Intent(context, ProviderDetailsActivity.class);
                    // With excludeFieldsWithoutExposeAnnotation, Gson only writes the Provider
                    // fields marked with @Expose, so the JSON sent to the details screen holds
                    // just those fields.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String subProviderJSON = gson.toJson(provider).toString();
                    intent.putExtra("provider", subProviderJSON);
                    intent.putExtra("isHospital", false);
                    intent.putExtra("no add", "yes");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds the given items after the current ones without notifying the RecyclerView. The caller
     * has to call a notify method itself, as it also must after filter.
     */
    public void setItem(List<PharmacyData> consult) {
        this.pharmacyLists.addAll(consult);
    }

    // Replaces the current items with the given list
    public void filter(List<PharmacyData> charText) {
        pharmacyLists.clear();
        pharmacyLists.addAll(charText);
    }

    @Override
    public int getItemCount() {
        return pharmacyLists.size();
    }
}

/*
 * Binds a list of PharmacyList entries to rows of the pharmacies_item layout, showing name, type,
 * distance and a comma-joined address, and striping rows by position. A tap does one of two
 * things. With isFromAssessment true it hands the entry to PharmaciesListingActivity.alertDialog.
 * Otherwise it copies the entry into a Provider, serializes it with Gson and opens
 * ProviderDetailsActivity. The list given to the constructor is held as is, and setItem appends to
 * that same list.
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
import com.jalmeren.jalmeren.model.PharmacyList;
import com.jalmeren.jalmeren.oem.R;
import com.google.gson.GsonBuilder;

import java.util.List;

public class PharmacyListingAdapter extends RecyclerView.Adapter<PharmacyListingAdapter.ViewHolder> {

    private Context ctx;
    private List<PharmacyList> specalistRespModelList;
    /**
     * Read when a row is clicked. When true, the context must be a PharmaciesListingActivity,
     * because it is cast to one in the listener.
     */
    boolean isFromAssessment;

    public PharmacyListingAdapter(List<PharmacyList> specalistRespModels, Context ctx, boolean isFromAssessment) {
        this.specalistRespModelList = specalistRespModels;
        this.ctx = ctx;
        this.isFromAssessment = isFromAssessment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView phamacyName, specialty, address, distance;
        LinearLayout main_lay;
        RelativeLayout rowLay;

        public ViewHolder(View view) {
            super(view);
            phamacyName = (TextView) view.findViewById(R.id.pharmaciesName);
            specialty = (TextView) view.findViewById(R.id.specialty);
            address = (TextView) view.findViewById(R.id.address);
            distance = (TextView) view.findViewById(R.id.distance);
            main_lay = (LinearLayout) view.findViewById(R.id.main_lay);
            rowLay = (RelativeLayout) view.findViewById(R.id.rowLay);
        }
    }

    @Override
    public PharmacyListingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pharmacies_item, parent, false);

        return new PharmacyListingAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Declared final so the click listener created below keeps the entry bound at this
        // position.
        final PharmacyList networkHcpList = specalistRespModelList.get(position);

        try {
            // A name containing the text "null" anywhere is shown as empty. The name itself is not
            // null-checked, so a null name throws here; the catch then skips every text field
            // after it for this row.
            holder.phamacyName.setText(networkHcpList.getName().contains("null") ? "" : networkHcpList.getName());
            if (networkHcpList.getType() != null) {
                holder.specialty.setText(networkHcpList.getType().contains("null") ?"":networkHcpList.getType());
            } else {
                holder.specialty.setText("");
            }
            // A distance of exactly 0.0 is hidden, the same as a missing one. Otherwise it gets
            // one decimal in the default locale, e.g. 2.36 shows as "2.4 miles".
            if (networkHcpList.getDistance() != null) {
                if(networkHcpList.getDistance()==0.0d)
                    holder.distance.setVisibility(View.GONE);
                else{
                    holder.distance.setVisibility(View.VISIBLE);
                    holder.distance.setText(String.format("%.1f", networkHcpList.getDistance()) + " miles");
                }
                } else {
                    holder.distance.setVisibility(View.GONE);
                }


            // Each non-null part is appended after ", ". With a null street but city "Austin" and
            // state "TX", the result is ", Austin, TX".
            String address = "";
            if (networkHcpList.getAddress() != null)
                address += networkHcpList.getAddress();

            if (networkHcpList.getCity() != null)
                address = address + ", " + networkHcpList.getCity();

            if (networkHcpList.getState() != null) {
                address = address + ", " + networkHcpList.getState();
            }

            if (networkHcpList.getZipCode() != null) {
                address = address + ", " + networkHcpList.getZipCode();
            }

            holder.address.setText(address);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Even positions get model_textbox and odd positions get white_textbox_mat. Both branches
        // set a background, so a recycled row always gets the one for its new position.
        if (position % 2 == 0) {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        } else {
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));
        }

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromAssessment) {
                    ((PharmaciesListingActivity) ctx).alertDialog(networkHcpList);
                } else {
                    // String.valueOf turns distance, npi, taxonomy codes and userProviderID into
                    // text. Any of these that is a null object becomes the text "null".
                    Provider provider = new Provider();
                    provider.setAddress(networkHcpList.getAddress());
                    provider.setCity(networkHcpList.getCity());
                    provider.setDistance(String.valueOf(networkHcpList.getDistance()));
                    provider.setFax(networkHcpList.getFax());
                    provider.setIs24Hours(networkHcpList.getIs24Hours());
                    provider.setIs24Hours(String.valueOf(networkHcpList.getIs24Hours()));
                    provider.setName(networkHcpList.getName());
                    provider.setNpi(String.valueOf(networkHcpList.getNpi()));
                    provider.setPharmacyID(networkHcpList.getPharmacyID());
                    provider.setPhone(networkHcpList.getPhone());
                    provider.setState(networkHcpList.getState());
                    provider.setTaxonomyCode(String.valueOf(networkHcpList.getTaxonomyCodes()));
                    provider.setType(networkHcpList.getType());
                    provider.setUserProviderID(String.valueOf(networkHcpList.getUserProviderID()));
                    provider.setZipcode(networkHcpList.getZipCode());

                    Intent nhcpDetailsIntent = new Intent(ctx, ProviderDetailsActivity.class);
                    // With excludeFieldsWithoutExposeAnnotation, Gson writes only the Provider
                    // fields marked @Expose. The JSON goes in the "provider" extra, together with
                    // "isHospital" false and "no add" "yes".
                    nhcpDetailsIntent.putExtra("provider", new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create().toJson(provider).toString());
                    nhcpDetailsIntent.putExtra("isHospital", false);
                    nhcpDetailsIntent.putExtra("no add", "yes");
                    ctx.startActivity(nhcpDetailsIntent);
                }
            }
        });
    }


    /**
     * Appends to the list held by the adapter, which is the caller's list, and sends no change
     * notification. The caller must notify the RecyclerView before the new rows are drawn.
     */
    public void setItem(List<PharmacyList> pharmacyList) {
        this.specalistRespModelList.addAll(pharmacyList);
    }

    @Override
    public int getItemCount() {
        return specalistRespModelList.size();
    }
}

/*
 * Shows a list of practice addresses, each with its practice name, address, phone and fax. Each
 * row's map icon opens a map search for the shown address, and tapping the phone number opens the
 * dialer with that number. Views are recycled through a tag-held `ViewHolder`.
 */
package com.jalmeren.jalmeren.adapters.findproviders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.PractiseAddressListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class ProviderAddressAdapter extends android.widget.BaseAdapter {
    /**
     * Static, so constructing any instance replaces the list every instance reads.
     */
    public static List<PractiseAddressListModel.PracticeList> assessmentList;
    boolean ischeck;
    Context ctx;
    LayoutInflater inflator;

    public ProviderAddressAdapter(Context ctx, List<PractiseAddressListModel.PracticeList> assessmentList){
        this.ctx=ctx;
        this.assessmentList = assessmentList;
        this.ischeck=ischeck;
        inflator=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return assessmentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the practice model; callers must index `assessmentList`
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            view=inflator.inflate(R.layout.provideraddresslay, null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // Turns each literal backslash-n pair into a real newline and drops literal "\r" and "\R"
        // pairs before display.
        holder.address.setText(assessmentList.get(position).getAddress().replace("\\n","\n")
                .replaceAll("\\\\r","")
                .replaceAll("\\\\R",""));
        holder.telephone.setText(assessmentList.get(position).getPhone());
        holder.fax.setText(assessmentList.get(position).getFax());
        holder.address_header.setText(assessmentList.get(position).getPracticeName());

        final ViewHolder rowHolder = holder;
        // Listeners are set again on each bind so that they read the holder of the row now shown,
        // not one from an earlier position.
        rowHolder.locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed address is URL-encoded into a `geo:0,0?q=` query, which asks a map
                // app to search for that text.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode(rowHolder.address.getText().toString())));
                ctx.startActivity(intent);
            }
        });

        rowHolder.telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+rowHolder.address.getText()));
                // `ACTION_DIAL` only opens the dialer with the number filled in; no call is
                // placed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+rowHolder.telephone.getText().toString()));
                ctx.startActivity(dialIntent);
            }
        });
        return view;
    }

    /**
     * Caches the row's text and image views once per inflated view, so binds skip repeated
     * lookups.
     */
    public class ViewHolder{

        View vi;
        TextView address,telephone,fax,address_header ;
        ImageView locationImage;
        public ViewHolder(View v){
            vi = v;
            address = (TextView) vi.findViewById(R.id.address);
            telephone = (TextView) vi.findViewById(R.id.telephone);
            fax = (TextView) vi.findViewById(R.id.fax);
            address_header = (TextView) vi.findViewById(R.id.address_header);
            locationImage = vi.findViewById(R.id.locationImage);
        }
    }


}

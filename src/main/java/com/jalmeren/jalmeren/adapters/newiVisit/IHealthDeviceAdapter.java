/*
 * Lists smart devices, each with a Picasso-loaded image, a localized title, a "manufacturer
 * (model)" line and a checkbox. The fromAdd and edit flags decide whether the row shows a checkbox
 * or an arrow and whether it shows a delete icon. A checkbox tap reports the new checked state,
 * and a delete tap reports the list item, both through RecyclerClick.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IHealthDeviceAdapter extends RecyclerView.Adapter<IHealthDeviceAdapter.ViewHolder> {
    List<SmartDevicesModel.ListData> list = new ArrayList<>();
    RecyclerClick recyclerClick;
    /**
     * When false, rows hide the checkbox and show the arrow; edit being true shows the delete
     * icon. Both flags are fixed per adapter, so every row is configured the same way.
     */
    boolean fromAdd;
    boolean edit;

    public IHealthDeviceAdapter(List<SmartDevicesModel.ListData> list, boolean fromAdd, boolean edit, RecyclerClick recyclerClick) {
        this.list = list;
        this.fromAdd = fromAdd;
        this.edit = edit;
        this.recyclerClick = recyclerClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_ihealthdevice, parent, false);
        return new IHealthDeviceAdapter.ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list.get(position).getUrl() != null) {
            // The same drawable serves as placeholder and error image. A null url leaves imgDevice
            // untouched, so a recycled row can keep an earlier image.
            Picasso.with(holder.relayView.getContext())
                    .load(list.get(position).getUrl())
                    .placeholder(R.drawable.kn_550bt)
                    .error(R.drawable.kn_550bt)
                    .into(holder.imgDevice);
        }
        if (list.get(position).getType() != null) {
            // The type is the localization key and the name is the fallback text.
            String defaultProperty = list.get(position).getName();
            String localizedProperty =
                    Engine.getInstance()
                            .getLocalizedString(list.get(position).getType(), defaultProperty);
            holder.txtHeaderTitle.setText(localizedProperty);
        }
        if (list.get(position).getModel() != null) {
            // For example, manufacturer M and model K produce "M (K)"; a null model leaves the
            // line unchanged.
            holder.txtModel.setText(
                    list.get(position).getManufacturer() + " (" + list.get(position).getModel() + ")");
        }
        // The checkbox is reset from the item on every bind, so a tap not written back into the
        // item by the callback is lost when the row is rebound.
        holder.deviceCheck.setChecked(list.get(position).getIsChecked());

        if (!fromAdd) {
            holder.deviceCheck.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.VISIBLE);
        }

        if (edit) {
            holder.imgDelete.setVisibility(View.VISIBLE);
        }

        // isChecked is read inside the listener, after the tap has toggled the box, so the payload
        // is the new state.
        holder.deviceCheck.setOnClickListener(view -> {
            recyclerClick.onClicked(0, holder.getAbsoluteAdapterPosition(),
                    holder.deviceCheck.isChecked());
        });

        holder.imgDelete.setOnClickListener(view -> {
            // The item is looked up by the position at tap time, so the callback receives the
            // object currently at that row.
            recyclerClick.onClicked(0, holder.getAbsoluteAdapterPosition(),
                    list.get(holder.getAbsoluteAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeaderTitle, txtModel;
        CheckBox deviceCheck;
        ImageView imgArrow, imgDevice, imgDelete;
        RelativeLayout relayView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeaderTitle = itemView.findViewById(R.id.txtHeaderTitle);
            txtModel = itemView.findViewById(R.id.txtModel);
            deviceCheck = itemView.findViewById(R.id.deviceCheck);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            imgDevice = itemView.findViewById(R.id.imgDevice);
            relayView = itemView.findViewById(R.id.relayView);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }
}

/*
 * Lists the user's conditions. Each row shows a description, an optional source line built from
 * the row's JSON extra data, and a highlight when it is selected. What a tap does depends on the
 * static ConditionsActivity.editMode flag. In edit mode the tapped row becomes the single selected
 * row, or is deselected, and RecyclerClick is told. Otherwise SearchConditionResultActivity opens
 * for that condition. Selection is stored on the model objects in the list passed in, which is
 * held rather than copied.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.conditions.ConditionsActivity;
import com.jalmeren.jalmeren.activities.conditions.SearchConditionResultActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.UserConditionList;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionsRecyclerViewAdapter extends RecyclerView.Adapter<ConditionsRecyclerViewAdapter.ViewHolder> {

    /**
     * This empty list is replaced by the constructor's argument.
     */
    List<UserConditionList> userConditionLists = new ArrayList<>();

    LayoutInflater inflater;
    RecyclerClick clickListener;
    Context context ;

    public ConditionsRecyclerViewAdapter(Context context, List<UserConditionList> userConditionLists,RecyclerClick clickListener) {
        this.context =context;
        this.userConditionLists = userConditionLists;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_conditions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        UserConditionList userCondition = userConditionLists.get(position);
        // A null entry leaves the row showing whatever a recycled view last held.
        if(userCondition!=null) {
            // A null description also keeps the previous text of a recycled row.
            if (userCondition.getDescription() != null) {
                viewHolder.txtCondition.setText(userCondition.getDescription());
            }
            // The source line is cleared before parsing, so a missing key or bad JSON leaves it
            // empty.
            viewHolder.txtSource.setText("");
            if (userCondition.getExtraData() != null && !userCondition.getExtraData().isEmpty()) {
                try {
                    JSONObject json = new JSONObject(userCondition.getExtraData());
                    // Both keys are needed. For example, sourceName "Clinic" with dateEntered "D"
                    // gives the localized label, then " : Clinic - D".
                    String dateEntered = null, sourceName = null;
                    if (json.has("dateEntered")) {
                        dateEntered = json.getString("dateEntered");
                    }
                    if (json.has("sourceName")) {
                        sourceName = json.getString("sourceName");
                    }
                    if (sourceName != null && dateEntered != null) {
                        // The text is cleared on each bind, so a recycled row without both
                        // keys shows no source line.
                        viewHolder.txtSource.setText( Engine.getInstance().getLocalizedString("kSource", "Source")+" : " + sourceName + " - " + dateEntered);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Color comes only from the model flag, so the highlight follows the data through
            // recycling and rebinds.
            if (userCondition.isSelected()) {
                viewHolder.layRow.setBackgroundColor(Color.rgb(102, 204, 255));
            } else {
                viewHolder.layRow.setBackgroundColor(Color.TRANSPARENT);
            }

            viewHolder.layRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is read at tap time, not at bind time, so switching modes needs no
                    // rebind.
                    if (ConditionsActivity.editMode) {
                        // Example: rows 0 to 2 with row 1 selected. Tapping row 2 selects it and
                        // clears row 1. Tapping row 2 again deselects it, leaving none selected.
                        for (int i = 0; i < userConditionLists.size(); i++) {
                            if (i == viewHolder.getAbsoluteAdapterPosition()) {
                                userConditionLists.get(i).setSelected(!userConditionLists.get(i).isSelected());
                            } else {
                                userConditionLists.get(i).setSelected(false);
                           }
                        }
                        notifyDataSetChanged();
                        // The listener gets 0 as its first argument, then the tapped position and
                        // the condition, after the selection has been updated.
                        clickListener.onClicked(0, viewHolder.getAbsoluteAdapterPosition(), userCondition);
                    } else {
                        Intent intent = new Intent(context, SearchConditionResultActivity.class);
                        intent.putExtra("userCondition", userCondition.getDescription());
                        // The id goes out as a String extra, so the receiver must read it with
                        // getStringExtra.
                        intent.putExtra("conditionId", String.valueOf(userCondition.getConditionID()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return userConditionLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCondition, txtSource;
        RelativeLayout layRow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCondition = itemView.findViewById(R.id.txtCondition);
            txtSource = itemView.findViewById(R.id.txtSource);
            layRow = itemView.findViewById(R.id.layRow);
        }
    }
}

/*
 * Binds PenpList search results to rows showing each entry's title, with a click handler on an
 * arrow that opens SearchConditionResultActivity for that entry.
 */
package com.jalmeren.jalmeren.adapters.conditions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.activities.conditions.SearchConditionResultActivity;
import com.jalmeren.jalmeren.adapters.viewholders.conditions.ConditionsViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchConditionAdapter extends SearchBaseAdapter {

    public SearchConditionAdapter(Activity context, int textViewResourceId,  List<PenpList> list){
        // The list passed in must really be an ArrayList; any other List implementation makes this
        // cast throw ClassCastException.
        super(context, textViewResourceId, (ArrayList<PenpList>) list);
    }

    public void setElements(View row, final PenpList penpList) {
        ConditionsViewHolderAdapter vh = new ConditionsViewHolderAdapter();
        vh = getElements(row);

        vh.title.setText(penpList.getTitle());
        // A view set to GONE receives no taps, so the handler below only fires if the arrow is
        // made visible elsewhere or clicked from code.
        vh.arrow.setVisibility(View.GONE);
        vh.arrow.setOnClickListener(view -> {
            Intent intent = new Intent(context, SearchConditionResultActivity.class);
            // Extras carry the title and the id as a string; a null id would throw
            // NullPointerException on toString.
            intent.putExtra("userCondition", penpList.getTitle());
            intent.putExtra("conditionId", penpList.getId().toString());
            context.startActivity(intent);
        });
    }

    /**
     * Looks the two child views up by id and returns a new holder on each call.
     */
    public ConditionsViewHolderAdapter getElements(View row) {
        ConditionsViewHolderAdapter vh = new ConditionsViewHolderAdapter();
        vh.title = (TextView) row.findViewById(R.id.title);
        vh.arrow = (ImageView) row.findViewById(com.jalmeren.jalmeren.oem.R.id.arrow);
        return vh;
    }
}

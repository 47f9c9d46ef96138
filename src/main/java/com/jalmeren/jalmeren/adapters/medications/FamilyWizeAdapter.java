/*
 * Binds each Drug's name into the title view of whatever row layout the caller chose. That layout
 * must contain searchMedicationTitle.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.medications.FamilyWizeViewHolderAdapter;
import com.jalmeren.jalmeren.familywize.Drug;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

public class FamilyWizeAdapter extends BaseAdapter {

    public FamilyWizeAdapter(Activity context, int resource, ArrayList<Drug> drugs) {
        super(context, resource, drugs);
    }

    public void setElements(View rowView, Drug drug) {
        FamilyWizeViewHolderAdapter viewHolder = (new FamilyWizeViewHolderAdapter());

        // getElements rebuilds the holder from the row on every bind, so the tag set in
        // BaseAdapter is not read here.
        viewHolder = getElements(rowView);
        viewHolder.title.setText(drug.drugName);
    }

    /**
     * Only the title is looked up. If the layout lacks that id, the field is null and setElements
     * would throw.
     */
    public FamilyWizeViewHolderAdapter getElements(View rowView) {
        FamilyWizeViewHolderAdapter viewHolder = new FamilyWizeViewHolderAdapter();
        viewHolder.title = (TextView) rowView.findViewById(R.id.searchMedicationTitle);

        return viewHolder;
    }
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Blood
 * Glucose Adapter.
 */
public class BloodGlucoseViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date, note and delete button come from ViewHolderAdapter. All of these fields are filled
     * by the owning adapter.
     */
    public TextView volume, meal, insulin, unit, txtUser; // Stores the pointer
    // towards the TextView
    // on screen
}

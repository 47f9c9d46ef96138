package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Blood
 * Pressure Adapter
 */
public class BloodPressureViewHolderAdapter extends ViewHolderAdapter {
    /**
     * aboveNote is a plain View, so any view type from the layout can be stored in it.
     */
    public TextView userEntered, rate, irregular, systolic, diastolic; // Stores the pointer
    // towards the TextView on screen
    public View aboveNote;
}

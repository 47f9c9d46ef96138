package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Asthma
 * Triggers Adapter
 */
public class AsthmaTriggersViewHolderAdapter extends ViewHolderAdapter {
    /**
     * This activity field is a TextView. It is not the Activity passed to the animation methods.
     */
    public TextView severity, when, where, activity, surroundings, remedy,
            txtUser; // Stores the pointer towards the TextView on screen
}

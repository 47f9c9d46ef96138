package com.jalmeren.jalmeren.adapters.viewholders.conditions;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Conditions
 * Adapter
 */
public class ConditionsViewHolderAdapter {

    /**
     * Fields are filled by the owning adapter. This class does not extend ViewHolderAdapter, so it
     * has no delete-button behaviour.
     */
    public TextView title;// Stores the pointer towards the TextView on screen
    public ImageView arrow; // Stores the pointer to the listView's Item's image
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Protime INR
 * Adapter
 */
public class ProtimeINRViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date, note and delete button come from ViewHolderAdapter.
     */
    public TextView protime, txtUser; // Stores the pointer towards the TextView
// on screen
}

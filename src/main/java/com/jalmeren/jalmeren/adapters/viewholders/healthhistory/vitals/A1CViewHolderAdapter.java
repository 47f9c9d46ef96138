package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the A1C Adapter
 */
public class A1CViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date, note and delete button come from ViewHolderAdapter. These fields are filled by the
     * owning adapter.
     */
    public TextView a1c, txtUser; // Stores the pointer towards the
// TextView on screen
}

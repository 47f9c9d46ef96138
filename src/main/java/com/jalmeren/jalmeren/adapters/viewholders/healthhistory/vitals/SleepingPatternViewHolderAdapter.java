package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Sleeping
 * Pattern Adapter
 */
public class SleepingPatternViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date and delete button come from ViewHolderAdapter. This note hides the inherited note.
     */
    public TextView hours, minutes, times_awakened, note, txtUser; // Stores the
// pointer
// towards
// the
// TextView on screen
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.familyhistory;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Family
 * History Adapter
 */
public class FamilyHistoryViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date and note fields are inherited from ViewHolderAdapter. These fields are filled by
     * the owning adapter.
     */
    public TextView relationship, relativeName; // Stores the pointer towards the
    // TextView on screen
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.immunizations;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Immunizations
 * Adapter
 */
public class ImmunizationsViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The shared date and note fields and the delete button come from ViewHolderAdapter.
     */
    public TextView type;
    public ImageView chevron;
}

package com.jalmeren.jalmeren.adapters.viewholders.allergies;

import android.widget.TextView;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Allergies Adapter
 */
public class AllergiesViewHolderAdapter {
    /**
     * Text view that shows the allergy title.
     */
    public TextView title;
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.procedures;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Procedures
 * Adapter
 */
public class ProceduresViewHolderAdapter extends ViewHolderAdapter {

    /**
     * This class has both procedure1 and condition1 and procedure and condition. Which pair a row
     * fills depends on its owning adapter.
     */
    public TextView procedure1, condition1; // Stores the pointer towards the TextView on screen
    public TextView condition, procedure, notes;
    public ImageView chevron;
}

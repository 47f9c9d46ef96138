package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Cholesterol
 * Adapter
 */
public class CholesterolViewHolderAdapter extends ViewHolderAdapter {

    public TextView total, ldl, hdl, ratio, triglyceride, txtUser; // Stores the
// pointer
// towards
// the
// TextView on screen
}

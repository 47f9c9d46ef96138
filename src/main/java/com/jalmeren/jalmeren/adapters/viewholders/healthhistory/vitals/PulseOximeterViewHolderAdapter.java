package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Pulse
 * Oximeter Adapter.
 */
public class PulseOximeterViewHolderAdapter extends ViewHolderAdapter {
    public View aboveNote;
    /**
     * These date and note fields hide the ones inherited from ViewHolderAdapter.
     */
    public TextView spo2Per, pulseRate, pulseRatePer, spo2Value, date, note,
            userName; // Stores the pointer towards the TextView on screen
    public LinearLayout layPulse;
}

package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Weight/BMI
 * Adapter
 */
public class WeightBMIViewHolderAdapter extends ViewHolderAdapter {
    /**
     * The date, note and delete button come from ViewHolderAdapter.
     */
    public TextView weight, bmi, userEntered, unit, txtUser; // Stores the
    // pointer
    // towards
    // the
    // TextView
    // on
    // screen
    public ImageView userEnteredImage; // Stores the pointer towards the ImageView on screen
}

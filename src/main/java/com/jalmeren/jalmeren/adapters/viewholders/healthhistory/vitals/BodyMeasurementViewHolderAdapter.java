/*
 * Holds the text views of one body-measurement row, and inherits delete-button toggling from
 * ViewHolderAdapter.
 */
package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

public class BodyMeasurementViewHolderAdapter extends ViewHolderAdapter {
    /**
     * date hides the inherited field of the same name, so code typed as ViewHolderAdapter sees a
     * different view.
     */
    public TextView chest, waist, hips, arm, thigh, calf, date, notes,
            txtUser; // Stores the pointers towards every view
}

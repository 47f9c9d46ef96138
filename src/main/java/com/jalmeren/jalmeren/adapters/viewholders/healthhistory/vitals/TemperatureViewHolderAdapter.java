package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Temperature
 * Adapter.
 */
public class TemperatureViewHolderAdapter extends ViewHolderAdapter {
	/**
	 * The date, note and delete button come from ViewHolderAdapter.
	 */
	public TextView measuringSystem, temperature, txtUser; // Stores the pointer towards the
																	// TextView on screen

}

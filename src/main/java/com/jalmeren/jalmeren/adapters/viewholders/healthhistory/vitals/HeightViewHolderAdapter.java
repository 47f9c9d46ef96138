package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Height 
 * Adapter.
 */
public class HeightViewHolderAdapter extends ViewHolderAdapter {
	/**
	 * There are two value and label pairs, so a height can be shown in two parts.
	 */
	public TextView height1Label, height2Label, height1, height2,
			txtUser; // Stores the pointer towards the
														// TextView on screen

}

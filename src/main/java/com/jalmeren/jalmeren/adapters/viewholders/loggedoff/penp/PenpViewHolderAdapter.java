package com.jalmeren.jalmeren.adapters.viewholders.loggedoff.penp;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stores the references for the elements of a list row layout. Holding references reduces
 * the need for the system to find the elements at runtime
 */
public class PenpViewHolderAdapter {
	
	public TextView title;
	/**
	 * The arrow is kept with the title so both are reused whenever the row view is recycled.
	 */
	public ImageView arrow;
}

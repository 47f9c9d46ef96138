/*
 * Holds the title text and arrow image of one condition list row.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loggedoff.interactions;

import android.widget.ImageView;
import android.widget.TextView;

public class ConditionSearchHolderAdapter {
	
	public TextView title;
	public ImageView arrow;
}

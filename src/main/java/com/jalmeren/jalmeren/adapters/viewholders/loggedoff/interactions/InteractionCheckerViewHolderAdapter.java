/*
 * Holds the item text and chevron image of one interaction checker list row.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loggedoff.interactions;

import android.widget.ImageView;
import android.widget.TextView;

public class InteractionCheckerViewHolderAdapter {
	
	public TextView interactionItem;
	public ImageView chevron;
}

/*
 * Holds the title, severity text, arrow image and alert image of one interaction list row.
 */
package com.jalmeren.jalmeren.adapters.viewholders.interactions;

import android.widget.ImageView;
import android.widget.TextView;

public class InteractionsViewHolderAdapter {
	
	//Element View Holders
	
	public TextView title, severityDescription;
	public ImageView arrow, interactionAllert;
}

package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title and arrow of one FamilyWize list row.
 */
public class FamilyWizeViewHolderAdapter {
	
	//Elements for the layout for FamilyWizeAdapter
	
	public TextView title;
	public ImageView arrow;
}

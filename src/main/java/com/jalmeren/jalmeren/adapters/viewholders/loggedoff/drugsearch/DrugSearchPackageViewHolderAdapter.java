/*
 * Holds the title text, chevron and drug image of one drug package list row.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loggedoff.drugsearch;

import android.widget.ImageView;
import android.widget.TextView;

public class DrugSearchPackageViewHolderAdapter {
	
	//Elements layout for LoggedOffDrugSearchPackages
	
	public TextView title;
	public ImageView chevron, drugImage;
}

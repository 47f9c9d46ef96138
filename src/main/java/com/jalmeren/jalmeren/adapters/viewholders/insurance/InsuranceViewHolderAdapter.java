/*
 * Holds the views of one user plan row so they can be filled without searching the layout again.
 */
package com.jalmeren.jalmeren.adapters.viewholders.insurance;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InsuranceViewHolderAdapter {
	
	//Element for the View Holder
	
	public RelativeLayout userPlanListItem;
	public TextView sectionUserPlan, userPlanType, userPlanTitle;
	public ImageView chevron;
}

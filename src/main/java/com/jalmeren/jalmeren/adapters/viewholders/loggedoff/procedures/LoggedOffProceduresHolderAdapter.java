package com.jalmeren.jalmeren.adapters.viewholders.loggedoff.procedures;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stores the references for the elements of a list row layout. Holding references reduces the
 * need for the system to find the elements at runtime
 */
public class LoggedOffProceduresHolderAdapter {
	
	//Elements layout for Loggedoffproceduresadapter
	
	public TextView title;
	/**
	 * The arrow is kept next to the title so a recycled row does not need findViewById again.
	 */
	public ImageView arrow;
}

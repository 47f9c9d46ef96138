/*
 * Holds the subject, message and time texts and the user image and arrow of one notification row.
 */
package com.jalmeren.jalmeren.adapters.viewholders.notifications;

import android.widget.ImageView;
import android.widget.TextView;

public class NotificationsViewHolderAdapter {
	
	//Elements for the layout
	
	public TextView message, subject, messageTime;
	public ImageView userImage, right_arrow;
}

/*
 * Holds the name and image views of one friend row, plus a waiting layout, text and image, adding
 * them to the fields of ViewHolderAdapter.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loopsocial;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

public class LoopFriendViewHolderAdapter extends ViewHolderAdapter{
	
	//Elements for the View Holder
	
	public RelativeLayout relativeWaiting;
	public TextView name, waiting;
	public ImageView image, imageWaiting;
}

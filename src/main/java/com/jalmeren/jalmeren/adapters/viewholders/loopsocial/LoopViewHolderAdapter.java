/*
 * Holds the views of one loop row, with section, name, creation and creator texts and a chevron,
 * checkmark and image, on top of ViewHolderAdapter's fields.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loopsocial;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

public class LoopViewHolderAdapter extends ViewHolderAdapter{

	//Elements for the LoopAdapter View Holder
	
	public TextView section, name,  createdAt, createdBy;
	public RelativeLayout relativeListItem;
	public ImageView chevron, checkmark, image;
}

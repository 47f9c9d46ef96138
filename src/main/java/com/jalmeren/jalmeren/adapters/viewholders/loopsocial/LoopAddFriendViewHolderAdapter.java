/*
 * Holds the views of one friend row, with a section label, add and remove buttons and a waiting
 * layout, text and image, on top of the fields inherited from ViewHolderAdapter.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loopsocial;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

public class LoopAddFriendViewHolderAdapter extends ViewHolderAdapter{
	
	//View Holder for LoopAddFriendAdapter
	
	public TextView section, name, waiting;
	public RelativeLayout relativeListItem, relativeWaiting;
	public ImageView image, imageWaiting;
	public Button add, remove;
}

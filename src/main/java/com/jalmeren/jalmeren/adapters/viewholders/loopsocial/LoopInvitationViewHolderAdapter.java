/*
 * Holds the views of one invitation row: section, name and creation texts, accept and decline
 * buttons, and both a plain image and a LoaderImageView, alongside the fields ViewHolderAdapter
 * provides.
 */
package com.jalmeren.jalmeren.adapters.viewholders.loopsocial;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.utils.LoaderImageView;

public class LoopInvitationViewHolderAdapter extends ViewHolderAdapter{
	
	
	//View Holder Elements for LoopInvitationAdapter
	
	public TextView section, name, createdAt;
	public RelativeLayout relativeListItem;
	public Button accept, decline;
	public ImageView image;
	public LoaderImageView loaderImageView;
}

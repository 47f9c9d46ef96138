/*
 * Holds the views of one device or app row, including a header layout and a buy button, and gets
 * the animated delete button from ViewHolderAdapter.
 */
package com.jalmeren.jalmeren.adapters.viewholders.myprofile;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DevicesAndAppsViewHolderAdapter extends ViewHolderAdapter{
	
	//View Holder Elements Elements for DevicesAndAppsAdapter
	
	public TextView section, name, connected, createdBy;
	public RelativeLayout headerItem, relativeListItem;
	public Button buy;
	public ImageView chevron, image, checkmark;

}

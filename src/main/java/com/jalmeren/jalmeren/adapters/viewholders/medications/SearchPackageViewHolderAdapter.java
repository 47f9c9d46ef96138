package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Inherits the delete button helpers from this package's ViewHolderAdapter.
 */
public class SearchPackageViewHolderAdapter extends ViewHolderAdapter {

	//Elements for the layout for SearchPackageAdapter
	
	public TextView title;
	public ImageView arrow;
}

package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Inherits the delete button helpers, though the search row itself only shows a title and chevron.
 */
public class SearchMedicineViewHolderAdapter extends ViewHolderAdapter {

	//Elements of the layout for SearchMedicineAdapter
	
	public TextView title;
	public ImageView chevron;
}

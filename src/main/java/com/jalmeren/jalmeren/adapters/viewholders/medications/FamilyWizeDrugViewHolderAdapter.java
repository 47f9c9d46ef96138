package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the text fields of one pharmacy price row, with the address split over two lines.
 */
public class FamilyWizeDrugViewHolderAdapter {
	
	//Elements of the layout for a pharmacy price row
	
	public TextView storeName, distance, location1, location2, phoneNumber, priceForQty;
	public ImageView storeImg;
}

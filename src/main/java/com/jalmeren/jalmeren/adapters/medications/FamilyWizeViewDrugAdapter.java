/*
 * Fills one row per prescription claim with the pharmacy's name, copay and quantity, address,
 * phone, distance and a logo. The logo is picked by matching substrings of the lower-cased
 * pharmacy name against a fixed list of keys. Low-density phones get one set of drawables and
 * other devices a larger set, with a generic pharmacy icon when no key matches. Each position is
 * its own view type, so rows are recycled only at the same position.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.medications.FamilyWizeDrugViewHolderAdapter;
import com.jalmeren.jalmeren.familywize.DrugCost;
import com.jalmeren.jalmeren.familywize.Pharmacy;
import com.jalmeren.jalmeren.familywize.RxClaim;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

public class FamilyWizeViewDrugAdapter extends FamilyWizeBaseAdapter {

	public FamilyWizeViewDrugAdapter(Activity context, int resource, ArrayList<RxClaim> rxClaims) {
		super(context, resource, rxClaims);
	}

	public void setElements(View rowView, RxClaim rxClaim) {
        FamilyWizeDrugViewHolderAdapter viewHolder = (new FamilyWizeDrugViewHolderAdapter());

		viewHolder = getElements(rowView);
		Drawable storeImg = null;

		// The claim's pharmacy and drugCost must be non-null, and pharmacyName is dereferenced
		// many times below.
		Pharmacy pharmacy = rxClaim.pharmacy;

		viewHolder.storeName.setText(pharmacy.pharmacyName);

		DrugCost cost = rxClaim.drugCost;
		// A missing copay is replaced with an empty string on the claim object itself, so later
		// reads also see "". The price line then reads "$ for Qty:30".
		if(cost.copay == null ){
			cost.copay = "";
		}
		// Example: copay "12.50" with quantity 30 gives "$12.50 for Qty:30".
		viewHolder.priceForQty.setText("$"+cost.copay+" for Qty:"+pharmacy.quantity);

		viewHolder.location1.setText(pharmacy.address1);
		viewHolder.location2.setText(pharmacy.city+", "+pharmacy.state+" "+pharmacy.zipCode);
		viewHolder.phoneNumber.setText(pharmacy.phone);

		// Parses the distance and rounds it to one decimal using the default locale, so 2.36 shows
		// as "2.4 Miles". The decimal separator follows the device's locale settings.
		String distance = String.format("%.1f", Double.valueOf(pharmacy.distance));
		viewHolder.distance.setText(distance+" Miles");

		float xdpi = Float.valueOf(Utility.getXdpi(context));

		// Phones (not tablets) whose horizontal density is under 162 dpi take the small "32"
		// drawables where they exist.
		if(xdpi < 162 && !Utility.isTablet(context)){
			// Checks run in this order and the first substring hit wins, so a name containing two
			// keys gets the earlier key's logo. The "wal-" key needs the hyphen, so a name with
			// "wal" but no hyphen and no other key falls through to the generic icon.
			if(pharmacy.pharmacyName.toLowerCase().contains("walgreens")){
				storeImg = getContext().getResources().getDrawable(R.drawable.walgreens_logo_32);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("safeway")){
				storeImg = getContext().getResources().getDrawable(R.drawable.safeway);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("costco")){
				storeImg = getContext().getResources().getDrawable(R.drawable.costco32);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("cvs")){
				storeImg = getContext().getResources().getDrawable(R.drawable.cvs_ico);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("longs")){
				// Both the "cvs" and "longs" keys map to the same cvs_ico drawable.
				storeImg = getContext().getResources().getDrawable(R.drawable.cvs_ico);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("rite")){
				storeImg = getContext().getResources().getDrawable(R.drawable.riteaid32);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("target")){
				storeImg = getContext().getResources().getDrawable(R.drawable.target);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("lucky")){
				storeImg = getContext().getResources().getDrawable(R.drawable.lucky);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("wal-")){
				storeImg = getContext().getResources().getDrawable(R.drawable.walmart32);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("kmart")){
				storeImg = getContext().getResources().getDrawable(R.drawable.kmart32);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("raleys")){
				storeImg = getContext().getResources().getDrawable(R.drawable.raleys32);
			}
		}
		else{
			// Same keys in the same order as the branch above, but with the larger drawables where
			// a separate one exists.
			if(pharmacy.pharmacyName.toLowerCase().contains("walgreens")){
				storeImg = getContext().getResources().getDrawable(R.drawable.walgreens_logo_48);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("safeway")){
				storeImg = getContext().getResources().getDrawable(R.drawable.safeway);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("costco")){
				storeImg = getContext().getResources().getDrawable(R.drawable.costco);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("cvs")){
				storeImg = getContext().getResources().getDrawable(R.drawable.cvs_ico);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("longs")){
				storeImg = getContext().getResources().getDrawable(R.drawable.cvs_ico);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("rite")){
				storeImg = getContext().getResources().getDrawable(R.drawable.riteaid);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("target")){
				storeImg = getContext().getResources().getDrawable(R.drawable.target);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("lucky")){
				storeImg = getContext().getResources().getDrawable(R.drawable.lucky);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("wal-")){
				storeImg = getContext().getResources().getDrawable(R.drawable.walmart);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("kmart")){
				storeImg = getContext().getResources().getDrawable(R.drawable.kmart);
			}else if(pharmacy.pharmacyName.toLowerCase().contains("raleys")){
				storeImg = getContext().getResources().getDrawable(R.drawable.raleys);
			}
		}

		Drawable unknown;

		// Both branches load R.drawable.pharmacy, so the fallback icon is the same on every
		// device.
		if(Utility.isTablet(context))
			unknown = getContext().getResources().getDrawable(R.drawable.pharmacy);
		else
			unknown = getContext().getResources().getDrawable(R.drawable.pharmacy);
		// storeImg is still null only when no key matched the name.
		if(storeImg != null){
			viewHolder.storeImg.setImageDrawable(storeImg);
		}else{
			viewHolder.storeImg.setImageDrawable(unknown);
		}
	}

	/**
	 * Looks up all seven row views by id. The layout passed to the constructor must contain each
	 * of them.
	 */
	public FamilyWizeDrugViewHolderAdapter getElements(View rowView) {
		FamilyWizeDrugViewHolderAdapter viewHolder = new FamilyWizeDrugViewHolderAdapter();
		viewHolder.storeName = (TextView)rowView.findViewById(R.id.storeName);
		viewHolder.priceForQty = (TextView)rowView.findViewById(R.id.priceForQty);
		viewHolder.location1 = (TextView)rowView.findViewById(R.id.location1);
		viewHolder.location2 = (TextView)rowView.findViewById(R.id.location2);
		viewHolder.phoneNumber = (TextView)rowView.findViewById(R.id.phoneNumber);
		viewHolder.distance = (TextView)rowView.findViewById(R.id.distance);
		viewHolder.storeImg = (ImageView)rowView.findViewById(R.id.storeImg);

		return viewHolder;
	}

	/**
	 * Returns one type per claim. Together with getItemViewType returning the position, this means
	 * a recycled row is reused only at its own position.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}
}

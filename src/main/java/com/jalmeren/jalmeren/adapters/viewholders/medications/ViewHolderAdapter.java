package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

/**
 * Base holder with a swipe-style delete button. One instance is reused across rows, and
 * deleteButton always points at the last row it loaded.
 */
public class ViewHolderAdapter {
	
	//Elements of the layout for View Holder
	public TextView note, date;
	public TextView rxNumber;
	public Button deleteButton;
	
	/**
	 * Toggles the row's delete button. There is no null check here, so every row passed in must
	 * contain R.id.deleteButton.
	 */
	public void animateDeleteButton(View hidderRow, Activity context){
		//Load the delete button that is hidden in the row
		loadViewHolderElements(hidderRow);
		
		if(deleteButton.getVisibility() == View.INVISIBLE){
			//The delete button is hidden show it.
			showDeleteButton(context);
		}
		else{
			//The delete button is showing, hide it.
			hideDeleteButton(context);
		}
	}
	
	public void restoreListView(ListView listView, Activity context){

		// getChildCount only covers rows that are currently attached, so off-screen recycled rows
		// are not reset.
		for(int i = 0 ; i < listView.getChildCount(); ++i){

			View hidderRow = listView.getChildAt(i);
			//Load the delete button that is hidden in the row
			loadViewHolderElements(hidderRow);
			
			// Only visible buttons are hidden, so rows that are already hidden do not replay the
			// out animation.
			if(deleteButton.getVisibility() == View.VISIBLE){

				hideDeleteButton(context);
			}
		}
	}
	
	/**
	 * Overwrites deleteButton on each call. This is the only place the field is set, so call it
	 * before the show and hide helpers.
	 */
	public void loadViewHolderElements(View viewById){
		
		this.deleteButton = (Button) viewById.findViewById(R.id.deleteButton);
	}

	public void showDeleteButton(Activity context){
		
		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_in); 
		// 150 ms replaces whatever duration the animation resource sets.
		aniRight.setDuration(150);
		
		// The button is made visible before the animation is attached, so it is on screen while it
		// slides in.
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setAnimation(aniRight);
	}
	
	public void hideDeleteButton(Activity context){
		
		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_out); 
		aniRight.setDuration(150);
		
		// The animation is attached before the button is hidden, so it plays while the button
		// disappears.
		deleteButton.setAnimation(aniRight);
		deleteButton.setVisibility(View.INVISIBLE);
	}
}

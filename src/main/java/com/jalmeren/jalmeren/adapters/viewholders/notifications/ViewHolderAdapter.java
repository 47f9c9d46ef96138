package com.jalmeren.jalmeren.adapters.viewholders.notifications;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;

import com.jalmeren.jalmeren.oem.R;

/**
 * Notification base holder. Only the delete button is tracked, and rows without it are ignored.
 */
public class ViewHolderAdapter {
	
	//Elements of the layout for View Holder

	public Button deleteButton;
	
	public void animateDeleteButton(View hidderRow, Activity context){
		//Load the delete button that is hidden in the row
		loadViewHolderElements(hidderRow);
		
		// This if has no braces, so the inner if/else is its whole body. A null button does
		// nothing.
		if(deleteButton != null)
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

		for(int i = 0 ; i < listView.getChildCount(); ++i){

			View hidderRow = listView.getChildAt(i);
			//Load the delete button that is hidden in the row
			loadViewHolderElements(hidderRow);
			
			// Rows lacking the button are skipped. Only rows whose button is VISIBLE are hidden.
			if(deleteButton != null)
				if(deleteButton.getVisibility() == View.VISIBLE){
	
					hideDeleteButton(context);
				}
		}
	}
	
	public void loadViewHolderElements(View viewById){
		
		
			// Replaces the shared field with the button found in this row, which may be null.
			this.deleteButton =  (Button) viewById.findViewById(R.id.deleteButton);
	}

	public void showDeleteButton(Activity context){
		
		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_in); 
		// Fixed at 150 ms, whatever the resource says.
		aniRight.setDuration(150);
		
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setAnimation(aniRight);
	}
	
	public void hideDeleteButton(Activity context){
		
		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_out); 
		aniRight.setDuration(150);
		
		// Setting the animation before hiding lets the slide-out play.
		deleteButton.setAnimation(aniRight);
		deleteButton.setVisibility(View.INVISIBLE);
	}
}

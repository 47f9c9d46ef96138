/*
 * Holds a row's note and date views and shows or hides the row's delete button with a 150 ms
 * slide. Each public toggle method first calls loadViewHolderElements on a row view, which points
 * the shared deleteButton field at that row's button, and then acts on it. showDeleteButton and
 * hideDeleteButton use whichever row was loaded last, so they must follow such a load.
 */
package com.jalmeren.jalmeren.adapters.viewholders.myprofile;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

public class ViewHolderAdapter {
	
	public TextView note, date;
	public Button deleteButton;
	
	public void animateDeleteButton(View hidderLayout, Activity context){
		//Load the delete button that is hidden in the row
		loadViewHolderElements(hidderLayout);
		
		// A row without an R.id.deleteButton view yields null here and is skipped.
		if(deleteButton != null){
			if(deleteButton.getVisibility() == View.INVISIBLE){
				//The delete button is hidden show it.
				showDeleteButton(context);
			}
			else{
				//The delete button is showing, hide it.
				hideDeleteButton(context);
			}
		}
		
	}
	
	public void restoreListView(ListView listView, Activity context){

		// Only child views now attached to the list are checked, so off-screen rows are not reset.
		for(int i = 0 ; i < listView.getChildCount(); ++i){

			View hidderLayout = listView.getChildAt(i);
			//Load the delete button that is hidden in the row
			loadViewHolderElements(hidderLayout);
			
			if(deleteButton != null){
				if(deleteButton.getVisibility() == View.VISIBLE){
	
					hideDeleteButton(context);
				}
			}
		}
	}
	
	public void loadViewHolderElements(View viewById){
		
			this.deleteButton = (Button) viewById.findViewById(R.id.deleteButton);
	}

	public void showDeleteButton(Activity context){
		
		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_in); 
		aniRight.setDuration(150);
		
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setAnimation(aniRight);
	}
	
	public void hideDeleteButton(Activity context){

		Animation aniRight = AnimationUtils.loadAnimation(context, R.anim.right_out); 
		aniRight.setDuration(150);
		
		deleteButton.setAnimation(aniRight);
		deleteButton.setVisibility(View.INVISIBLE);
	}
}

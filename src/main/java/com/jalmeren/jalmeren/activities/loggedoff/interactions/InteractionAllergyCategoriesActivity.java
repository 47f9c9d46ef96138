/*
 * Offers two allergy categories, drugs and drug classes, as rows in categoriesTableView. Tapping a
 * row starts the matching allergy picker and closes this screen, so the picker's result goes to
 * whichever activity opened this one. Each touch restarts the Engine timer, and onResume may show
 * the PIN dialog.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.AllergyCategoriesView;

public class InteractionAllergyCategoriesActivity extends AllergyCategoriesView {
	
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">"+Engine.getInstance().getLocalizedString("kTitleAllergyCategories","Allergy Categories")+"</font></center>"));
		context=this;
		
		// Row order sets the click index: Drugs is 0 and Drug Class is 1.
		categoriesTableView.addBasicItem(R.drawable.allergy_drug, Engine.getInstance().getLocalizedString("kTextDrugs","Drugs"), Engine.getInstance().getLocalizedString("kTextDrugsSummary","Specify medications you are allergic to (i.e. Warfarin)"));
		categoriesTableView.addBasicItem(R.drawable.allergy_drug_class, Engine.getInstance().getLocalizedString("kTextDrugClass","Drug Class"), Engine.getInstance().getLocalizedString("kTextDrugClassSummary","Example: The penicillin drug class will flag all drugs containing penicillin"));
		
		categoriesTableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {		
				switch (index) {
				case 0:
					Intent drugAllergiesIntent = new Intent(InteractionAllergyCategoriesActivity.this, InteractionDrugsAllergiesActivity.class);
					// FLAG_ACTIVITY_FORWARD_RESULT passes the picker's result on to the caller of
					// this activity. It is used with startActivity, and finish then removes this
					// screen from the stack.
					drugAllergiesIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					
					// The request code travels only as an extra, 300 for drugs and 400 for drug
					// classes; no result is awaited here.
					drugAllergiesIntent.putExtra("requestCode", 300);
					startActivity(drugAllergiesIntent);	
					InteractionAllergyCategoriesActivity.this.finish();	
					break;
				case 1:
					Intent classAllergyIntent = new Intent(InteractionAllergyCategoriesActivity.this, InteractionDrugClassAllergiesActivity.class);
					classAllergyIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					
					classAllergyIntent.putExtra("requestCode", 400);
					startActivity(classAllergyIntent);	
					InteractionAllergyCategoriesActivity.this.finish();	
					break;
				}
			}
		});
		// Both rows and the click listener are set before commit.
		categoriesTableView.commit();
		
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {		  
		 
		 	// Every touch restarts the Engine timer.
		 	Engine.getInstance().timeHandlingStart(context);	
	        return super.dispatchTouchEvent(ev);
	    }
	
	@Override
	 protected void onResume() {   
		    super.onResume();
		     Engine.getInstance().setTimercontext(context);
		     // With a PIN set and the timer already run out, the PIN dialog is shown on return to
		     // this screen.
		     if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode) )
		     {
		      if(Engine.getInstance().timeOver)
		      {
		       Engine.getInstance().immediateStartDialog(context);
		      }else
		      {
		       Engine.getInstance().timeOver = false;
		      }
		     }  
		    
		}

		/**
		 * Empty overrides: these base-view callbacks do nothing on this screen.
		 */
		@Override
		protected void permission(String message) {
			
		}

		@Override
		protected void clinicreaded(String status) {
			
		} 
}

/*
 * Lists the signed-in user's insurance plans and lets the user add, view, edit or delete them.
 * Each resume reloads the list through a UserPlanController GET_ALL request. The result comes back
 * through batchLoaded, which fills the list or shows the empty label. The Edit text starts an
 * action mode, and the shared userPlan field then holds whichever row was tapped, so the action
 * mode's edit and delete handlers act on it. A delete ends in destroyed, which reloads the list,
 * while a tap outside edit mode opens the plan for viewing.
 */
package com.jalmeren.jalmeren.activities.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.res.ResourcesCompat;

import br.com.rentevia.jalmeren.api.controllers.UserPlanController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserPlan;

import com.jalmeren.jalmeren.adapters.insurance.InsuranceAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.insurance.MyInsuranceView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyInsuranceActivity extends MyInsuranceView {
	/**
	 * True only while the edit action mode is open; setItemClickListener reads it when the
	 * listener is rebuilt.
	 */
	Boolean editMode;
	/**
	 * Serves both as the request carrier for loading and deleting and as the currently selected
	 * row, since a row tap replaces it with the tapped plan.
	 */
	UserPlan userPlan;
	ActionMode actionMode;
	Context context;
	private static int MENU_ADD = 300;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPlan = new UserPlan();
		editMode = false;
		context = this;
	  title.setText("My Insurance");
	  img1.setVisibility(View.VISIBLE);
	  img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add2_1, null));
	  txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
	  txtEdit.setVisibility(View.VISIBLE);
	  onClick();
	}
	
	private void onClick()
	{
		// Entering edit mode must reinstall the item listener, because setItemClickListener
		// captures the mode value when it installs the listener.
		txtEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editMode = true;
				actionMode = startActionMode(new CustomActionMode(MyInsuranceActivity.this) {
					
					@Override
					public void onDestroyActionMode(ActionMode mode) {
						// Leaving edit mode clears the row highlight and swaps back to the viewing
						// listener.
						editMode = false;
						clearList(insuranceList);
						setItemClickListener(editMode);
					}
					
					@Override
					protected void edit() {
						Intent i = new Intent(MyInsuranceActivity.this, AddInsuranceActivity.class);
						
						// The selected plan travels as JSON, and unlike a normal row tap no
						// only_show extra is added.
						i.putExtra("user_plan", new Gson().toJson(userPlan));
					
						startActivity(i);
						editMode = false;
						
						actionMode.finish();
		          }
					
					@Override
					protected void delete() {
						showLoading(Engine.getInstance().getLocalizedString("kDeletingInsurance", "Deleting Insurance..."));
						// Attaching the user and re-registering this activity makes destroyed()
						// fire here when the delete finishes, and that reloads the list.
						userPlan.setUser(user);
						userPlan.clearResourceListeners();
						userPlan.addResourceListener(MyInsuranceActivity.this);
						UserPlanController actionController = new UserPlanController();
						actionController.setPlan(userPlan);
						// DESTROY is the delete request; fetchPlans uses GET_ALL for loading.
						actionController.setAction(UserPlanController.DESTROY);
				    actionController.start();	
						actionMode.finish();
					  
					}
				});
				
				setItemClickListener(editMode);
			}
		});
		
		// The add icon opens the form with no plan extra.
		img1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyInsuranceActivity.this, AddInsuranceActivity.class);
				startActivity(i);
			}
			
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up plans added or changed in AddInsuranceActivity.
		fetchPlans();
		
		Engine.getInstance().setTimercontext(context);
		 // With a PIN set and the inactivity timer expired, the PIN dialog is shown at once.
		 if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
	  	  {
	  	  if(Engine.getInstance().timeOver)
	  		{
	  		  Engine.getInstance().immediateStartDialog(context);
	  		}
	  	  else
	  		  Engine.getInstance().timeOver=false;
	  	  }
		 
		setItemClickListener(editMode);
	}
	
	private void fetchPlans()
	{
    // Listeners are cleared first so repeated loads do not register this activity more than once.
    userPlan.clearResourceListeners();
    userPlan.addResourceListener(this);
    userPlan.setUser(user);
    UserPlanController actionController = new UserPlanController();
    actionController.setPlan(userPlan);
    actionController.setAction(UserPlanController.GET_ALL);
    actionController.start();
    showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
	}


	@Override
	protected void permission(String message) {
		
	}

	@Override
	protected void clinicreaded(String message) {
		
	}
	

  @Override
  public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> resources)
  {
  	dismissLoading();
  	runOnUiThread(new Runnable() {
  	@Override
  	public void run() {
  	  	    // An empty result still gets a fresh adapter, so the previous rows disappear and the
  	  	    // label shows in their place.
  	  	    if(resources.size()>0)
  	  	    {
  	  	    	listLabel.setVisibility(View.GONE);
  	  	    	InsuranceAdapter adapter = new InsuranceAdapter(MyInsuranceActivity.this, R.layout.provider_list_item, resources);
  	            insuranceList.setAdapter(adapter);
  	        }
  	        else
  	        {
  	        	
  	        	insuranceList.setAdapter(new InsuranceAdapter(MyInsuranceActivity.this, R.layout.provider_list_item, resources));
  	        	listLabel.setVisibility(View.VISIBLE);
  	        }
  	        
  	    }
  	});
  }

  
  
  
  public void setItemClickListener(final Boolean editMode)
  { 
    // The editMode argument is captured when the listener is built, so each mode change needs a
    // new listener.
    insuranceList.setOnItemClickListener(null);
    insuranceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
	    	
	    	if(editMode)
	    	{
	      clearList(insuranceList);
	      view.setSelected(true);
	      view.setBackgroundColor(Color.rgb(102, 204, 255));
	      
	      userPlan = (UserPlan) insuranceList.getItemAtPosition(position);
	   
	      // Removing ids 1 to 3 before adding Delete (id 2) and Edit (id 3) stops repeated taps
	      // from stacking duplicate menu entries.
	      actionMode.getMenu().removeItem(1);
	      actionMode.getMenu().removeItem(2);
	      actionMode.getMenu().removeItem(3);
	      actionMode.getMenu().add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete")).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	      actionMode.getMenu().add(1, 3, 1, Engine.getInstance().getLocalizedString("kEdit", "Edit")).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	      
	      
	    	}
	    	else
	    	{
	    		
	    		userPlan = (UserPlan) insuranceList.getItemAtPosition(position);
	    	
	    		
	    		Intent i = new Intent(MyInsuranceActivity.this, AddInsuranceActivity.class);
	    		i.putExtra("user_plan", new Gson().toJson(userPlan));
	    		// only_show separates this tap from the edit action, which sends the same JSON
	    		// without it.
	    		i.putExtra("only_show", true);
		        
		      startActivity(i);
	    	}
	       
	    }
	});
 }

  
  @Override
  public void destroyed(RestfulResource resource)
  { 
	 
	  // Reloading after a delete removes the deleted plan from the list.
	  fetchPlans();
  }

  
  @Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Every touch restarts the inactivity timer that onResume checks before showing the PIN
		// dialog.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(event);
	}
  
 
  
}

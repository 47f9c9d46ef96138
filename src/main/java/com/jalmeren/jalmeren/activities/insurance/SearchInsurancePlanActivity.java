/*
 * Shows the plans of one insurance provider and returns the one the user taps. On resume, if the
 * intent carries a provider_id, the id is set on the shared InsurancePlan and an
 * InsurancePlanController GET_ALL request runs. batchLoaded stores the results and rebuilds the
 * table on the UI thread. A row tap sends the matching plan back as JSON with RESULT_OK and closes
 * the screen.
 */
package com.jalmeren.jalmeren.activities.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.InsurancePlanController;
import br.com.rentevia.jalmeren.api.models.InsurancePlan;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.insurance.SearchInsurancePlanView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchInsurancePlanActivity extends SearchInsurancePlanView {
	private InsurancePlan insurancePlan;
	/**
	 * Holds the last loaded plans in table order, so a row index maps straight to its plan.
	 */
	private ArrayList<RestfulResource> resources;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		insurancePlan = new InsurancePlan();
		// The activity listens on this plan, so load results arrive through batchLoaded.
		insurancePlan.addResourceListener(this);
		context = this;
	  resources = new ArrayList<RestfulResource>();
	  getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">Plans</font></center>"));
	  
	  plansTableView.setClickListener(new UITableView.ClickListener() {
	   
	   @Override
	   public void onClick(int index) {
	   
	    insurancePlan = (InsurancePlan)resources.get(index);
	    Intent data = new Intent();
	    data.putExtra("plan", new Gson().toJson(insurancePlan));
	    // When this screen was started with result forwarding, this result reaches the screen that
	    // started the forwarding activity.
	    setResult(Activity.RESULT_OK, data);
	    finish();
	
	   }
	  });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Engine.getInstance().setTimercontext(context);
		 if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
	  	  {
	  	  if(Engine.getInstance().timeOver)
	  		{
	  		  Engine.getInstance().immediateStartDialog(context);
	  		}
	  	  else
	  		  Engine.getInstance().timeOver=false;
	  	  }
		
  // Without provider_id no request is made and the table stays empty.
  if(getIntent().hasExtra("provider_id"))
  {
	  String provider_id = getIntent().getStringExtra("provider_id");
	  
	  insurancePlan.setProviderId(provider_id);
	  fetchPlans();
  }
	}
	
	private void fetchPlans() {
    InsurancePlanController actionController = new InsurancePlanController();
    actionController.setPlan(insurancePlan);
    actionController.setAction(InsurancePlanController.GET_ALL);
    actionController.start();
    showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
	}

	@Override
	protected void clinicreaded(String message) {
		
	}

	@Override
	protected void permission(String message) {
		
	}
	

	@Override
	public void batchLoaded(final RestfulResource resource, final ArrayList<RestfulResource> resources)
	{
	  runOnUiThread(new Runnable() 
	  {
	   @Override
	   public void run() 
	   {
	    // The list is stored on the UI thread together with the rebuild, so click indices and rows
	    // stay in step.
	    SearchInsurancePlanActivity.this.resources = resources;
	  
	    SearchInsurancePlanActivity.this.loadResources(resources);
	   }
	  });
	  dismissLoading();
	}
	
	public void loadResources(ArrayList<RestfulResource> resources)
	{
	  // Clearing first means each load replaces the rows rather than appending to them.
	  plansTableView.clear();
	  
	  for(RestfulResource obj: resources)
	  {
	   InsurancePlan provider = (InsurancePlan)obj;
	   plansTableView.addBasicItem(provider.getName());
	  }
	  plansTableView.commit();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Each touch restarts the inactivity timer checked in onResume.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(event);
	}
}

/*
 * Lets the user pick an insurance carrier by browsing pages or typing a search, then hands off to
 * the plan list or returns a typed-in plan. Each request goes through fetchProviders, which
 * advances the page on the shared InsuranceProvider and starts an InsuranceProviderController with
 * GET_ALL or SEARCH. The inherited fetching flag blocks a new request while it is set. Results
 * arrive in batchLoaded, which replaces the stored list and rebuilds the table. Search text is
 * debounced by one background thread per keystroke, and the searching flag stops searches from
 * overlapping until results come back.
 */
package com.jalmeren.jalmeren.activities.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.InsuranceProviderController;
import br.com.rentevia.jalmeren.api.models.InsurancePlan;
import br.com.rentevia.jalmeren.api.models.InsuranceProvider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.insurance.SearchInsuranceProviderView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchInsuranceProviderActivity extends SearchInsuranceProviderView implements SearchView.OnQueryTextListener, RestfulResourceListener { 
	protected InsuranceProvider insuranceProvider;
	private ArrayList<RestfulResource> resources;
	/**
	 * True from the moment a search is triggered until batchLoaded runs.
	 */
	private Boolean searching;
	/**
	 * Time of the last keystroke, which triggerSearch compares against to drop searches made stale
	 * by later typing.
	 */
	private Long lastTypedTimestamp;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		insuranceProvider = new InsuranceProvider();
		insuranceProvider.addResourceListener(this);
		searching = false;
		context = this;
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">Carriers</font></center>"));
		resources = new ArrayList<RestfulResource>();
		providersTableView.setClickListener(new UITableView.ClickListener() {
			
			@Override
			public void onClick(int index) {
				// the trailing "Load More" row only exists when a full page was loaded
				if(resources.size() >= 25 && index == providersTableView.getCount() - 1)
				{
					// Tapping the Load More row requests the next page, because fetchProviders
					// advances the page number before each request.
					fetchProviders(InsuranceProviderController.GET_ALL);
				}
				else {
					InsuranceProvider provider = (InsuranceProvider)resources.get(index);
					Intent i = new Intent(SearchInsuranceProviderActivity.this, SearchInsurancePlanActivity.class);
					// FLAG_ACTIVITY_FORWARD_RESULT passes the plan screen's result on to whoever
					// started this screen, which lets this one finish right away.
					i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					i.putExtra("provider_id", provider.getProviderId());
					startActivity(i);
					finish();
				}
			}
		});
		
		otherProviderButton.addClickListener(new UIButton.ClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					LinearLayout layout = new LinearLayout(SearchInsuranceProviderActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					TextView textView = new TextView(SearchInsuranceProviderActivity.this);
					textView.setGravity(Gravity.CENTER);
					textView.setText("Enter Plan Name");
					
					layout.addView(textView);
				 
					final EditText et = new EditText(SearchInsuranceProviderActivity.this);
					et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
					layout.addView(et);
					

					new AlertDialog.Builder(SearchInsuranceProviderActivity.this)
					.setTitle(getResources().getString(R.string.oem_name))
					.setView(layout)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	InsurancePlan insurancePlan = new InsurancePlan();
					    	insurancePlan.setName(et.getText().toString());
					    	// A plan id of -1 with the typed name is returned for a plan entered
					    	// by hand rather than chosen from the lists.
					    	insurancePlan.setPlanId("-1");
						    Intent data = new Intent();
						    data.putExtra("plan", new Gson().toJson(insurancePlan));
						    setResult(Activity.RESULT_OK, data);
						    finish();
					    }
					}).setNegativeButton("Cancel", null).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume runs another GET_ALL, and that also advances the page number.
		fetchProviders(InsuranceProviderController.GET_ALL);
		searching = false;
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
	}
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
      super.onCreateOptionsMenu(menu);
      
      getMenuInflater().inflate(R.menu.search_view, menu);
      
      MenuItem item = menu.findItem(R.id.action_search);
      item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      
      // mSearchView is inherited, and this activity receives its query callbacks.
      mSearchView = (SearchView)item.getActionView();
      mSearchView.setQueryHint("Type to begin search");
      
      mSearchView.setOnQueryTextListener(this);

      return true;
  }
 
  public void triggerSearch(final String query, boolean flag)
  {
    Long elapsed = System.currentTimeMillis() - lastTypedTimestamp;
    
    
    // Submits pass flag false and skip the wait, while debounced calls need 1000 ms since the last
    // keystroke. Nothing runs while a search is pending. Example: keystrokes at 0 and 500 ms start
    // threads that wake at 1100 and 1600 ms. The first sees 600 ms elapsed and stops, and the
    // second sees 1100 ms and searches.
    if ((!flag || elapsed >= 1000) && !searching)
    {
      searching = true;
      
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
        	searching = true;
        	// The page is reset before fetchProviders advances it, so a new search does not
        	// continue from the browsing page.
        	insuranceProvider.setPage("0");
        	insuranceProvider.setSearchTerm(query);
          fetchProviders(InsuranceProviderController.SEARCH);
        }
      });
    }
  }
	
	@Override
	public boolean onQueryTextSubmit(String query)
	{
		triggerSearch(query, false);

		// Returning false leaves the SearchView's default submit handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(final String newText)
	{
	  lastTypedTimestamp = System.currentTimeMillis();
  	
		// Empty text, such as after clearing the field, starts no search.
		if(newText != null && !newText.equals(""))
		{
      // Each keystroke's thread sleeps 1100 ms, just past the 1000 ms threshold, so only the
      // thread of the last keystroke finds enough quiet time.
      Thread thread = new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            Thread.sleep(1100);
          }
          catch(InterruptedException ex)
          {
            ex.printStackTrace();
          }
          
          triggerSearch(newText, true);
        }
      };
      
      thread.start();  
		}

		return false;
	}

	private void fetchProviders(int action)
	{
		if(!fetching)
		{
  		insuranceProvider.increasePageNumber();
        
      InsuranceProviderController actionController = new InsuranceProviderController();
  		actionController.setProvider(insuranceProvider);
  	  actionController.setAction(action);
  	  actionController.start();
  	  showLoading();
  	  fetching = true;
		}
	}

	
	@Override
	public void batchLoaded(final RestfulResource resource, final ArrayList<RestfulResource> resources)
	{
		// Cleared before the UI update so that a new search may start as soon as results arrive.
		searching = false;
		// Call to the UI
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SearchInsuranceProviderActivity.this.resources = resources;
				loadResources(resources);	
			}
		});
		dismissLoading();
	}
	
	public void loadResources(ArrayList<RestfulResource> resources)
	{
		// Rows follow the order of resources, which matches the index the click listener uses.
		providersTableView.clear();
		
		for(RestfulResource obj: resources)
		{
			InsuranceProvider provider = (InsuranceProvider)obj;
			providersTableView.addBasicItem(provider.getName());
		}
		
		// A full page of 25 or more may have more pages after it, so a final row offers the next
		// one.
		if(resources.size() >= 25)
		{
			providersTableView.addBasicItem("Load More");
		}
		providersTableView.commit();
		
		if(resources.size() > 25)
		{
			// post queues the scroll behind the table update so that it reaches the newly added
			// bottom rows.
			scrollView.post(new Runnable() {
			    public void run() {
			        scrollView.fullScroll(View.FOCUS_DOWN);
			    }
			});
		}		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Each touch restarts the inactivity timer checked in onResume.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(event);
	}
}

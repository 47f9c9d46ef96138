/*
 * Lets the user search medicines and returns the chosen drug's details to the launching activity
 * as JSON in the "Drug" extra. Text changes go through the same sleep-and-recheck debounce on
 * worker threads as the allergy search. That debounce ends in triggerSearch, which posts a
 * DrugSearchRequest through ServiceHandler on the UI thread. setDataDrugList shows the results
 * with SearchMedicineAdapter. A row click sends a DrugDetailsRequest, and its response closes the
 * screen with RESULT_OK. As a DrugListener on its Drug resource it can also take a loaded batch of
 * Drug objects and return the one clicked.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.DrugListener;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.SearchMedicineAdapter;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.interactions.InteractionSearchDrugView;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InteractionSearchDrugActivity extends InteractionSearchDrugView
		implements SearchView.OnQueryTextListener, DrugListener  {

	private Drug drug;
	Context context;
	private CustomProgressDialog progressDialog;
	MenuItem searchItem;
	private Boolean	searching;
	private Long lastTypedTimestamp;
	ServiceHandler serviceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.drug = new Drug();
		context = this;
		this.serviceHandler = new ServiceHandler(this);
		// Registers this activity with the Drug resource so that its results arrive through the
		// DrugListener callbacks below, of which only batchLoaded acts.
		this.drug.addResourceListener(this);
		searching = false;
		
		getActionBar()
			.setTitle(
					Html.fromHtml("<center><font color=\"#ffffff\">"
							+ Engine.getInstance().getLocalizedString("kSelectMedicine","Select Medicine")
							+ "</font></center>"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.search_view, menu);

		searchItem = menu.findItem(R.id.action_search);
		searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		mSearchView = (SearchView) searchItem.getActionView();
		
		mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch","Type to begin search"));
		mSearchView.setOnQueryTextListener(this);
		// Used together with expandActionView below, so the search box is already open when the
		// menu appears.
		mSearchView.setIconifiedByDefault(true);
		searchItem.expandActionView();

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		triggerSearch(query, false);
		onQueryTextChange(null);
		return false;
	}
	
	public void triggerSearch(final String query, boolean forceSubmit)
	{
		Long loopControl = System.currentTimeMillis()- lastTypedTimestamp;
		// forceSubmit false skips the idle-time check; all callers here pass false.
		if((forceSubmit==false) || (forceSubmit==true && loopControl>=3100))
		{
			if(searching==false)
			{
				searching = true;
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() {

						DrugSearchRequest dsr = new DrugSearchRequest();
						
						showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching","Searching..."));
						// Each search request carries OEM id 398 and the current user id from
						// Engine alongside the query text.
						dsr.setOemID(Integer.valueOf("398"));
						dsr.setUserID(Engine.getInstance().user_iD);
						dsr.setSearchText(query);
						
						hideKeyboard(drugList);
						
						serviceHandler.getDrugSearchResult(dsr, new DataListener() {
							
							@Override
							public void onSuccess(Object data) {
								// The response items go to setDataDrugList, which also dismisses
								// the loader shown above.
								DrugSearchResponse dsrp = (DrugSearchResponse) data;
								setDataDrugList(dsrp.getItems());
							}
							
							@Override
							public void onFailure(String message) {
								dismissLoading();
							}
						});
					}
				});
			}
			// Cleared on the calling thread right after the runnable is posted, so the flag does
			// not stay set while the request runs; setDataDrugList clears it again.
			searching = false;
			drugList.setFocusable(false);
			hideKeyboard(drugList);
		}
		drugList.setFocusable(false);
		hideKeyboard(drugList);
	}
	
	/**
	 * Puts the search results on screen: a non-empty list gets a SearchMedicineAdapter, and an
	 * empty one clears the list. The click handler is bound in both cases, though an empty list
	 * has no rows to click. Clicking position 2, for example, requests details for items.get(2).
	 */
	private void setDataDrugList(final List<DrugSearchResponse.Item> items)
	{
		if(items.size()>0)
		{
			SearchMedicineAdapter adapter = new SearchMedicineAdapter(this,R.layout.search_medicine_item,items);
			drugList.setAdapter(adapter);
			dismissLoading();
		}
		else
		{
			drugList.setAdapter(null);
			drugList.setFocusable(false);
			hideKeyboard(drugList);
			dismissLoading();
		}
		
		dismissLoading();
		drugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DrugSearchResponse.Item item = items.get(position);
				DrugDetailsRequest ddr = new DrugDetailsRequest();
				ddr.setName(items.get(position).getName());
				ddr.setOemID(Integer.valueOf("398"));
				// Needs at least one strength entry on the item; only the first strength is sent
				// with the name.
				ddr.setStrength(items.get(position).getStrength().get(0).getStrength());
	 			ddr.setUserID(Engine.getInstance().user_iD);	
				getProductFromMedicine(ddr);
			}
		});
		
		searching = false;
		
		hideKeyboard(drugList);
		drugList.setFocusable(false);
	}
	
	/**
	 * Fetches full details for the picked medicine. On success the response's item is serialised
	 * with Gson into the "Drug" extra and the screen finishes with RESULT_OK; on failure only the
	 * loader is dismissed and the screen stays open.
	 */
	private void getProductFromMedicine(DrugDetailsRequest ddr)
	{
		serviceHandler.getDrugDetails(ddr, new DataListener() {
			
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				
				DrugDetailsResponse ddr = (DrugDetailsResponse) data;
				
				Log.e("","");
				
				Intent returnIntent = getIntent();
				returnIntent.putExtra("Drug", new Gson().toJson(ddr.getItem()).toString());
				setResult(RESULT_OK,returnIntent);
				finish();
			}
			
			@Override
			public void onFailure(String message) {
				dismissLoading();
			}
		});
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		// Same debounce as in the allergy search: a thread wakes 3100 ms later and searches, after
		// another 2100 ms, only if no later change has re-stamped this value. Submit passes null
		// here only to refresh the stamp.
		lastTypedTimestamp = System.currentTimeMillis();
		if(newText != null && !newText.equals(""))
		{
			// Search only once the user has stopped typing for a while
			new Thread()
			{
				public void run()
				{
					try {
						sleep(3100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Long loopControl = System.currentTimeMillis()- lastTypedTimestamp;
					if(loopControl >= 3100)
					{
						try {
							sleep(2100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						triggerSearch(newText, false);
					}
				}
			}.start();
		}
		return false;
	}

	@Override
	protected void clinicreaded(String data) {
	}

	@Override
	protected void permission(String data) {
	}

	/**
	 * Called by the Drug resource with a loaded batch. List work is posted to the UI thread, where
	 * a clicked row's batch entry is cast to Drug and returned as the "Drug" extra.
	 */
	@Override
	public void batchLoaded(RestfulResource resource,
			final ArrayList<RestfulResource> batch) {

		progressDialog.dismiss();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				showNoResultsBatch(batch);
				drugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Drug drug = (Drug) batch.get(position);
						
						Intent returnIntent = getIntent();
						returnIntent.putExtra("Drug", new Gson().toJson(drug).toString());
						setResult(RESULT_OK,returnIntent);
						finish();
					}
				});
				
				searching = false;

				drugList.setFocusable(false);
				hideKeyboard(drugList);
				dismissLoading();
			}
		});

		drugList.setFocusable(false);
		hideKeyboard(drugList);
		dismissLoading();
	}

	/**
	 * The remaining DrugListener callbacks do nothing in this screen.
	 */
	@Override
	public void batchCreated(RestfulResource resource,
			ArrayList<RestfulResource> list) {
	}

	@Override
	public void batchDestroyed(RestfulResource resource,
			ArrayList<RestfulResource> list) {
	}

	@Override
	public void batchUpdated(RestfulResource resource,
			ArrayList<RestfulResource> list) {

	}

	@Override
	public void created(RestfulResource resource) {
	}

	@Override
	public void destroyed(RestfulResource resource) {
	}

	@Override
	public void error(RestfulResource resource) {
	}

	@Override
	public void loaded(RestfulResource resource) {
	}

	@Override
	public void updated(RestfulResource resource) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is reported to Engine's timer before normal dispatch, as in the allergy
		// screen.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Engine.getInstance().setTimercontext(context);
		// When a security PIN is set and Engine.timeOver is already true, immediateStartDialog is
		// shown on resume.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);

			} else {
				Engine.getInstance().timeOver = false;
			}
		}

	}
}

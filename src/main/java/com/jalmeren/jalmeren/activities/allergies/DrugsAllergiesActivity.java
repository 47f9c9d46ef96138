/*
 * Lets the user search drugs by name and adds the chosen drug to their allergy list under category
 * "4". The list stays empty until a query runs, and the typed query goes through the same debounce
 * as the drug-class screen, guarded by `lastTypedTimestamp` and `searching`. A tap first asks for
 * drug details by name and strength, then builds an `RUserAllergy` whose drug ID comes from the
 * details reply and posts it. A second path exists through `batchLoaded`, which fills the list
 * from `Drug` resources and adds straight from their IDs. `created` may open the interaction
 * screen and then closes this one. Touches and resumes drive the shared `Engine` auto-logout
 * timer.
 */
package com.jalmeren.jalmeren.activities.allergies;

import android.app.Activity;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.loggedoff.interactions.InteractionActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.DrugsAllergiesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugsAllergiesActivity extends DrugsAllergiesView implements SearchView.OnQueryTextListener
{

	/**
	 * Both refer to this activity and are used inside the anonymous listeners and runnables.
	 */
	Activity activity;
	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Stamped by each `onQueryTextChange` call and read by `triggerSearch` to decide whether a
	 * delayed search is still the latest.
	 */
	Long lastTypedTimestamp;
	/**
	 * Guards against overlapping searches. It is set in `triggerSearch` and cleared when results
	 * are shown or the request fails.
	 */
	private Boolean searching;
	
	String kHintTypeToBeginSearch = "Type to begin search"; 
	String kLoaderSearching = "Searching...";
	String kLoaderAddingAllergy = "Adding Allergy...";
	String kMsgSomethingWentWrong = "Something went wrong, Try again";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		searching = false;
		drugList = (ListView) findViewById(R.id.allergies_list);
		// No fetch is started here; the list stays empty until the first search.
		hideKeyboard(drugList);

		setLocalization();
		initials();
		
	}

	private void setLocalization()
	{
		kHintTypeToBeginSearch = Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search");
		kLoaderSearching = Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching...");
		kLoaderAddingAllergy = Engine.getInstance().getLocalizedString("kLoaderAddingAllergy", "Adding Allergy...");
		kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
		
	}

	private void initials()
	{
		activity = this;
		context = this;
		serviceHandler = new ServiceHandler(this);
		setTitle(Engine.getInstance().getLocalizedString("kTextDrugs", "Drugs"));
		if(getResources().getString(R.string.setCustomColor).equals("true"))
		{
			setTitle(Html.fromHtml("<center><font color=\"#000\">" + Engine.getInstance().getLocalizedString("kTextDrugs", "Drugs") + "</font></center>"));
		}
	}

	// Search box in Action Bar----------------------------------------//
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflator = new MenuInflater(this);
		inflator.inflate(R.menu.search_view, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		mSearchView = (SearchView) searchItem.getActionView();
		// The hint is read after `onCreate` has run `setLocalization`, so it shows the localized
		// text.
		mSearchView.setQueryHint(kHintTypeToBeginSearch);
		mSearchView.setOnQueryTextListener(this);
		// Expanding the item opens the search box as soon as the screen appears.
		searchItem.expandActionView();
		return true;
	}
	
	/**
	 * Builds a search request from the fixed OEM ID, the `Engine` user ID and the text. A success
	 * goes to `DrugListView`. A failure clears `searching` and hides the no-results label.
	 */
	private void fetchDrugsAllergies(String searchText)
	{

		showLoading(kLoaderSearching);
		
		DrugSearchRequest params =new DrugSearchRequest();
		params.setOemID(Integer.valueOf("398"));
		params.setUserID(Engine.getInstance().user_iD);
		params.setSearchText(searchText);
		serviceHandler.getDrugSearchResult(params,new DataListener() {
			
			@Override
			public void onSuccess(Object object) {
				
				dismissLoading();
				DrugSearchResponse drugSearchResponse=(DrugSearchResponse) object;
				// `searching` is cleared inside `DrugListView`, on both its branches.
				DrugListView(drugSearchResponse);
				
			}
			
			@Override
			public void onFailure(String errorMessage) {
				dismissLoading();
				searching = false;
				listLabel.setVisibility(View.GONE);
			}
		});
		
		hideKeyboard(drugList);
	}
	
	/**
	 * With items, it hides the no-results label, lists the item names in reply order and makes
	 * each row start the details lookup. With zero items, it shows the label and leaves the
	 * previous adapter in place.
	 */
	private void DrugListView(DrugSearchResponse drugSearchResponse)
	{
			
		if (drugSearchResponse.getItems().size() > 0){
			listLabel.setVisibility(View.GONE);
			drugList.setAdapter(null);
			// `values` follows the order of `getItems()`, so the clicked position indexes the same
			// item in the click handler.
			ArrayList<String> values = new ArrayList<String>();
			for (int i = 0; i < drugSearchResponse.getItems().size(); i++)
			{
				values.add(drugSearchResponse.getItems().get(i).getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values);
			drugList.setAdapter(adapter);
			showNoResultsList(drugList);
					
			drugList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
				{
					showLoading(kLoaderAddingAllergy);
					// Only the first strength entry of the picked item is sent. An item with no
					// strengths sends none.
					String strength = drugSearchResponse.getItems().get(position).getStrength().isEmpty() ? null : drugSearchResponse.getItems().get(position).getStrength().get(0).getStrength();
					// The search reply carries no drug ID, so the ID is looked up with a details
					// request for this name and strength.
					getDrugId(drugSearchResponse.getItems().get(position).getName(), strength);			
					
				}
			});
			searching = false;
		}
		else
		{
			listLabel.setVisibility(View.VISIBLE);
			searching = false;
		}
	}
	
	/**
	 * `name` and `strength` are read inside the callback, which needs them to be effectively
	 * final.
	 */
	private void getDrugId(String name, String strength){
		showLoading("Loading...");
		final DrugDetailsRequest drugDetailsRequest = new DrugDetailsRequest();
		drugDetailsRequest.setName(name);
		drugDetailsRequest.setOemID(Integer.valueOf("398"));
		drugDetailsRequest.setStrength(strength);
		drugDetailsRequest.setUserID(Engine.getInstance().user_iD);
		
		serviceHandler.getDrugDetails(drugDetailsRequest, new DataListener() {
			
			@Override
			public void onSuccess(Object object) {
				dismissLoading();
				DrugDetailsResponse drugDetailsResponse=(DrugDetailsResponse) object;
				Log.e("", "");
				// Passes on the name the user tapped, not a name from the details reply.
				addToAllergyList(drugDetailsResponse, name);
			}
			
			@Override
			public void onFailure(String errorMessage) {
				// On failure the screen stays on the list, so the user can tap another row.
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
		
	}
	
	/**
	 * Builds the allergy record from the details reply. Its user ID is the stored user, or the
	 * current dependent's token when one is set.
	 */
	private void addToAllergyList(DrugDetailsResponse drugDetailsResponse, String allergyName){
		RUserAllergy addAllergy = new RUserAllergy();
		addAllergy.setAllergyName(allergyName);
		addAllergy.setAllergyCategoryID("4");
		addAllergy.setCategoryName("Drug");
		// The drug ID comes from the details reply and identifies the drug, while the allergy ID
		// stays "0".
		addAllergy.setDrugID(drugDetailsResponse.getItem().getLexiGenDrugId());
		addAllergy.setUserID(restorePreferences("user_iD"));
		if (Engine.getInstance().currentDependentData != null){
			if(Engine.getInstance().currentDependentData.getToken() != null){
				addAllergy.setUserID(Engine.getInstance().currentDependentData.getToken());
			}
		}
		addAllergy.setAllergyID("0");
		addAllergy.setUserAllergyID("");
		JSONObject extraData = new JSONObject();
		try {
			// Year-month-day in the US locale, so the digits do not depend on the device language.
			extraData.put("dateEntered", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
			extraData.put("sourceName", Engine.getInstance().user_Names);
			extraData.put("sourceID", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		addAllergy.setExtraData(extraData.toString());
		addUserAllergy(addAllergy);
	}

	/**
	 * Fills the list from a batch of resources, each cast to `Drug`. The work runs inside
	 * `runOnUiThread` because the views may only be changed on the UI thread.
	 */
	@Override
	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> batch)
	{
	
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				
				dismissLoading();
				drugList.setAdapter(null);
				ArrayList<String> values = new ArrayList<String>();
				for (RestfulResource drug : batch)
				{
					// The names keep the batch order, so a clicked position maps straight back to
					// `batch.get(position)`.
					values.add(((Drug) drug).getDrugName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, values);
				drugList.setAdapter(adapter);
				
				showNoResultsList(drugList);
				drugList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
					{
						showLoading(kLoaderAddingAllergy);
						RUserAllergy addAllergy = new RUserAllergy();
						addAllergy.setAllergyName(((Drug) batch.get(position)).getDrugName());
						addAllergy.setAllergyCategoryID("4");
						addAllergy.setCategoryName("Drug");
						// This path already has a drug ID on each `Drug`, so no details request is
						// made.
						addAllergy.setDrugID(((Drug) batch.get(position)).getDrugId());
						addAllergy.setUserID(restorePreferences("user_iD"));
						if (Engine.getInstance().currentDependentData != null)
						{
							if(Engine.getInstance().currentDependentData.getToken() != null)
							{
								addAllergy.setUserID(Engine.getInstance().currentDependentData.getToken());
							}
						}
						addAllergy.setAllergyID("0");
						addAllergy.setUserAllergyID("");
						JSONObject extraData = new JSONObject();
						try
						{
							extraData.put("dateEntered", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
							extraData.put("sourceName", Engine.getInstance().user_Names);
							extraData.put("sourceID", 0);
						}
						catch (JSONException e1)
						{
							e1.printStackTrace();
						}
						addAllergy.setExtraData(extraData.toString());
						addUserAllergy(addAllergy);
					}
				});
				searching = false;
						
			}
		});
		hideKeyboard(drugList);
	}

	/**
	 * On success it sets `RESULT_OK` and closes. On failure it shows the error and keeps the list
	 * open.
	 */
	void addUserAllergy(RUserAllergy addAllergy){
	
		serviceHandler.addUserAllergies( addAllergy,new DataListener()
		{

			@Override
			public void onFailure(String errorMessage)
			{
				//allergy adding failed
				dismissLoading();
				Utility.showToastMessage(activity, errorMessage);
			}

			@Override
			public void onSuccess(Object object)
			{
				// successfully added
				dismissLoading();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
										
				
			}

		});
	}
	
	/**
	 * Opens `InteractionActivity` with request code 21 if the reply's `userAllergyInteractionList`
	 * is not empty. A missing array or a failed cast is caught and printed.
	 */
	@Override
	public void created(RestfulResource newResource)
	{
		try{
			if(newResource.getJson().getAsJsonArray("userAllergyInteractionList").size() > 0){
				Intent intent = new Intent(this, InteractionActivity.class);
				intent.putExtra("interactionType", 1);
				intent.putExtra("drugId", ((UserAllergy)newResource).getDrugId());
				startActivityForResult(intent, 21);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Runs whether or not the interaction screen was started, so this screen always ends with
		// `RESULT_OK` here.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	
	@Override
	public boolean onQueryTextChange(final String newText)
	{
		// Each keystroke records the time and starts a thread that sleeps 3100 ms before calling
		// `triggerSearch`; only the thread started by the last keystroke still passes the age
		// check.
		lastTypedTimestamp = System.currentTimeMillis();
		if (newText != null && !newText.equals(""))
		{
			new Thread()
			{
				public void run()
				{
					try
					{
						Thread.sleep(3100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					triggerSearch(newText, true);
				}
			}.start();
		}
		return false;
	} // onQueryTextChange ends

	public void triggerSearch(final String newText, final boolean autosearch)
	{
		Long dif = System.currentTimeMillis() - lastTypedTimestamp;
		// Example: keys at 0 ms and 2000 ms. The first thread wakes at 3100 and sees
		// 3100−2000=1100, so it is skipped. The second wakes at 5100 and sees 3100, so it
		// searches.
		if (!autosearch || dif >= 3100)
		{
			if (!searching)
			{
				searching = true;
				// The delayed path calls in from a worker thread, so the fetch, which touches
				// views, is posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						hideKeyboard(drugList);
						fetchDrugsAllergies(newText);
					}
				});
			}
		}
		hideKeyboard(drugList);
	}

	@Override
	public boolean onQueryTextSubmit(final String query)
	{
		triggerSearch(query, false);
		// Null restamps the time without starting a new thread, so delayed threads from earlier
		// typing see too small a gap and do not search the submitted text again.
		onQueryTextChange(null);

		return false;
	}

	
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, AllergyCategoriesActivity.class);
		// The categories screen takes over the result target, so its result goes to the caller of
		// this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 21 is the request code `created` uses for `InteractionActivity`. Both outcomes close
		// this screen.
		if(requestCode == 21)
		{
			if (resultCode == RESULT_OK)
			{
				finish();

			}
			if (resultCode == RESULT_CANCELED)
			{
				finish();
			}
		}
	}

	/* User Auto Logout */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Restarts the `Engine` inactivity timer on every touch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Engine.getInstance().setTimercontext(context);

		// Only checked when a security PIN is set. A timer that has already run out shows the
		// `immediateStartDialog` on resume.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if (Engine.getInstance().timeOver)
			{
				Engine.getInstance().immediateStartDialog(context);
			}
			else
			{
				Engine.getInstance().timeOver = false;
			}
		}
	}

	@Override
	protected void clinicreaded(String str)
	{

	}

	@Override
	protected void permission(String str)
	{

	}

}

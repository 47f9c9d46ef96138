/*
 * Shows a searchable list of drug-class allergies and adds the one the user taps to their allergy
 * list. On start it loads every entry of allergy category "1" with "*" as the search text. Typing
 * in the action-bar search box starts a new fetch, and `lastTypedTimestamp` together with the
 * `searching` flag hold back a repeat or overlapping request. A tap builds an `RUserAllergy` and
 * posts it through `ServiceHandler`. On success the screen returns `RESULT_OK` and closes. Each
 * touch and each resume also feed the shared `Engine` auto-logout timer.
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

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.AllergyListCategory;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.DrugClassAllergiesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugClassAllergiesActivity extends DrugClassAllergiesView implements SearchView.OnQueryTextListener
{

	/**
	 * Both point at this activity so the anonymous listeners below can reach it, since `this`
	 * inside them means the listener.
	 */
	Activity activity;
	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Time of the latest `onQueryTextChange` call; `triggerSearch` measures the debounce delay
	 * from it.
	 */
	Long lastTypedTimestamp;
	/**
	 * True while a list fetch is running; `triggerSearch` sets it and every result callback clears
	 * it, so a second search cannot start meanwhile.
	 */
	private Boolean searching;
	
	
	/**
	 * Fallback texts, replaced in `onCreate` by `setLocalization` before any loader or hint shows
	 * them.
	 */
	String kHintTypeToBeginSearch = "Type to begin search";
	String kLoaderSearching = "Searching...";
	String kLoaderAddingAllergy	= "Adding Allergy...";
	String kLoaderLoadingAllergies = "kLoaderLoadingAllergies";
	String kMsgSomethingWentWrong = "Something went wrong, Try again";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allergies_list_view);

		setLocalization();
		initials();
		searching = false;
		drugClassList = (ListView) findViewById(R.id.allergies_list);
		// Fills the list at startup, before the user has typed any query.
		fetchDrugClassAllergies("*");
		
		hideKeyboard(drugClassList);

	}

	private void setLocalization()
	{
		kHintTypeToBeginSearch = Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search");
		kLoaderSearching = Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching...");
		kLoaderAddingAllergy = Engine.getInstance().getLocalizedString("kLoaderAddingAllergy", "Adding Allergy...");
		kLoaderLoadingAllergies = Engine.getInstance().getLocalizedString("kLoaderLoadingAllergies", "Loading Allergies...");
		kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
	}

	private void initials()
	{
		activity = this;
		context = this;
		serviceHandler = new ServiceHandler(this);
		setTitle(Engine.getInstance().getLocalizedString("kTextDrugClass", "Drug Class"));
		if(getResources().getString(R.string.setCustomColor).equals("true"))
		{
			setTitle(Html.fromHtml("<center><font color=\"#000\">" + Engine.getInstance().getLocalizedString("kTextDrugClass", "Drug Class") + "</font></center>"));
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
		mSearchView.setOnQueryTextListener(this);
		searchItem.expandActionView();
		mSearchView.setQueryHint(kHintTypeToBeginSearch);
		return true;
	}

	/**
	 * Shows the loader and asks the service for category "1" entries that match `search_text`; the
	 * callback rebuilds the list. The `hideKeyboard` call at the end runs as soon as the request
	 * is issued, not when the result arrives.
	 */
	private void fetchDrugClassAllergies(String search_text)
	{	 
		showLoading(kLoaderLoadingAllergies);
		
		serviceHandler.getDrugAllergyList("1", search_text, new DataListener() {
			
			@Override
			public void onSuccess(Object object) {
				
				AllergyListCategory listCategory = new AllergyListCategory();
				listCategory = (AllergyListCategory) object;
				final List<AllergyListCategory.AllergyList> alDrugClass = listCategory.getAllergyList();
				dismissLoading();
				// An empty or null result clears the previous adapter and click listener, so no
				// old entries stay clickable.
				if(alDrugClass!=null &&alDrugClass.size()!=0){
					// Drops the old adapter before the new list is built.
					drugClassList.setAdapter(null);
					ArrayList<String> values = new ArrayList<String>();
					// Names go in the same order as `alDrugClass`, so the clicked position indexes
					// `alDrugClass` directly in the handler below.
					for (int i = 0; i < alDrugClass.size(); i++)
					{
						values.add(alDrugClass.get(i).getAllergyName());
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, values);
					drugClassList.setAdapter(adapter);
					drugClassList.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
						{
							showLoading(kLoaderAddingAllergy);
							RUserAllergy addAllergy = new RUserAllergy();
							addAllergy.setAllergyName(alDrugClass.get(position).getAllergyName());
							// Same category ID that the list was fetched with.
							addAllergy.setAllergyCategoryID("1");
							addAllergy.setCategoryName("Drug Class");
							// Starts from the stored user ID and switches to the current
							// dependent's token when a dependent with a non-null token is
							// selected, so the allergy is filed for that dependent.
							addAllergy.setUserID(restorePreferences("user_iD"));
							if (Engine.getInstance().currentDependentData != null)
							{
								if(Engine.getInstance().currentDependentData.getToken() != null)
								{
									addAllergy.setUserID(Engine.getInstance().currentDependentData.getToken());
								}
							}
							addAllergy.setAllergyID(alDrugClass.get(position).getAllergyID().toString());
							// An empty user-allergy ID is sent with each new entry.
							addAllergy.setUserAllergyID("");
							JSONObject extraData = new JSONObject();
							try
							{
								// The US locale keeps the year-month-day digits in ASCII whatever
								// the device language is.
								extraData.put("dateEntered", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
								extraData.put("sourceName", Engine.getInstance().user_Names);
								extraData.put("sourceID", 0);
							}
							catch (JSONException e1)
							{
								// If a put fails, the keys added before it are still sent.
								e1.printStackTrace();
							}
							addAllergy.setExtraData(extraData.toString());
							addUserAllergy(addAllergy);
						}
					});
					searching = false;
				}
				else
				{
					drugClassList.setAdapter(null);
					drugClassList.setOnItemClickListener(null);
					Toast.makeText(activity, Engine.getInstance().getLocalizedString("kMsgNoResultsFound", "No results found"), Toast.LENGTH_SHORT).show();
					searching = false;
				}
			}
			
			@Override
			public void onFailure(String errorMessage) {
				
				dismissLoading();
				searching = false;
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				Log.e("Data", "notFound");
			}
		});
		hideKeyboard(drugClassList);
	}
	
	
	/**
	 * Posts the allergy. On failure the loader goes and a toast shows, but the screen stays open
	 * so the user can pick again.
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
				// `RESULT_OK` must be set before `finish` so the screen that started this one gets
				// the success.
				setResult(RESULT_OK, intent);
				finish();
										
				
			}

		});
	}

	
	@Override
	public boolean onQueryTextChange(final String newText)
	{
		// Each keystroke restamps the time and starts a thread that sleeps 3100 ms and then calls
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

	/**
	 * `autosearch` is true for the delayed typing path and false for submit, which searches at
	 * once. Either way nothing starts while `searching` is true.
	 */
	public void triggerSearch(final String newText, final boolean autosearch)
	{
		Long dif = System.currentTimeMillis() - lastTypedTimestamp;
		// Example: "a" typed at 0 ms and "ab" at 1000 ms. The first thread wakes at 3100, sees
		// 3100−1000=2100 and is skipped. The second wakes at 4100, sees 3100 and searches "ab".
		if (!autosearch || dif >= 3100)
		{
			if (!searching)
			{
				searching = true;
				// The autosearch call comes from a background thread, so the loader and the fetch
				// are posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						showLoading(kLoaderSearching);
						
						hideKeyboard(drugClassList);
						fetchDrugClassAllergies(newText);
					}
				});
			}
		}
		hideKeyboard(drugClassList);
	}

	@Override
	public boolean onQueryTextSubmit(final String query)
	{
		triggerSearch(query, false);
		// Passing null restamps `lastTypedTimestamp` without starting a thread, so the delayed
		// threads still asleep fail the age check and do not search a second time.
		onQueryTextChange(null);

		return false;
	}

	
	@Override
	public void onBackPressed()
	{
		// With `FLAG_ACTIVITY_FORWARD_RESULT`, the categories screen sends its result to whatever
		// started this screen, not back here.
		Intent intent = new Intent(this, AllergyCategoriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 22 ends this screen whether the child returned RESULT_OK or RESULT_CANCELED.
		if(requestCode == 22)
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
		// Every touch restarts the `Engine` inactivity timer for this context.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Engine.getInstance().setTimercontext(context);

		// This check runs only when a security PIN is set. If the timer has already run out,
		// `immediateStartDialog` is shown on return to the screen.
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

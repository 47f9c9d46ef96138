/*
 * Lets the user search drug class allergies by name and returns the chosen one to the caller as a
 * Gson-encoded UserAllergy. Typing schedules a delayed search on a background thread, and
 * submitting searches at once; both paths go through triggerSearch, which uses the searching flag
 * to block overlapping fetches and calls fetchDrugClassAllergies on the UI thread. The results
 * fill a plain list of names whose click handler builds the matching UserAllergy and returns it
 * under the "Allergy" extra.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.AllergyListCategory;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.DrugClassAllergiesView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InteractionDrugClassAllergiesActivity extends DrugClassAllergiesView implements SearchView.OnQueryTextListener {

	/**
	 * True from the moment triggerSearch starts a fetch until that fetch's success or failure
	 * callback runs.
	 */
	private Boolean searching;
	MenuItem searchItem;
	ServiceHandler serviceHandler;
	/**
	 * Wall-clock milliseconds of the latest text change; the debounce threads and triggerSearch
	 * measure idle time from it.
	 */
	Long lastTypedTimestamp;
	Context context;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allergies_list_view);
		context=this;
		serviceHandler = new ServiceHandler(this);
		searching = false;
		drugClassList = (ListView) findViewById(R.id.allergies_list);
		hideKeyboard(drugClassList);
		this.getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">"+Engine.getInstance().getLocalizedString("kTitleDrugClassAllergies", "Drug Class Allergies")+"</font></center>"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.search_view, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		mSearchView = (SearchView) searchItem.getActionView();
		mSearchView.setOnQueryTextListener(this);
		// Expanding the action view opens the search field as soon as the screen shows.
		searchItem.expandActionView();
		mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));
		return true;
	}

	private void fetchDrugClassAllergies(String nameStarsWith) {

		hideKeyboard(drugClassList);
		showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
		// Category "1" is requested here, and the same "1" is stored as the category id of the
		// returned allergy.
		serviceHandler.getDrugAllergyList("1",nameStarsWith, new DataListener() {

			@Override
			public void onSuccess(Object data) {

				AllergyListCategory allergylist = new AllergyListCategory();
				allergylist = (AllergyListCategory) data;
				final List<AllergyListCategory.AllergyList> alleryList = allergylist.getAllergyList();
				dismissLoading();
				searching = false;
				// An empty result clears the previous list and its click listener.
				if (alleryList.size() != 0) {
					drugClassList.setAdapter(null);
					final ArrayList<String> list = new ArrayList<String>();
					for (int i = 0; i < alleryList.size(); i++) {
						// Names are added in result order, so list row i matches alleryList entry
						// i in the click handler.
						list.add(alleryList.get(i).getAllergyName());
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(InteractionDrugClassAllergiesActivity.this,
							android.R.layout.simple_list_item_1, list);
					drugClassList.setAdapter(adapter);
					drugClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							UserAllergy u=new UserAllergy();
							u.setCategoryId("1");
							u.setAllergyId(alleryList.get(position).getAllergyID().toString());
							u.setCategoryName("Drug Class");
							u.setAllergyName(alleryList.get(position).getAllergyName());
							// The launching intent is reused as the result, so any extras it
							// carried return alongside "Allergy".
							Intent returnIntent = getIntent();
							returnIntent.putExtra("Allergy", new Gson().toJson(u).toString());
							setResult(RESULT_OK, returnIntent);
							finish();
						}
					});
					searching = false;
					drugClassList.setFocusable(false);
					hideKeyboard(drugClassList);


				} else {
					drugClassList.setAdapter(null);
					drugClassList.setOnItemClickListener(null);
					Toast.makeText(context, Engine.getInstance().getLocalizedString("kMsgNoResultsFound", "No results found"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String errMessage) {
				dismissLoading();
				searching = false;
				Toast.makeText(context,errMessage,Toast.LENGTH_SHORT).show();
				Log.e("Data", "notFound");

			}
		});
		hideKeyboard(drugClassList);
	}


	@Override
	public boolean onQueryTextChange(final String newText) {
		// Updated on every call, including the null call from onQueryTextSubmit.
		lastTypedTimestamp = System.currentTimeMillis();
		if (newText != null && !newText.equals("")) {
			// Debounce example: typing at 0 ms and again at 1000 ms starts two threads; the first
			// wakes at 3100, sees only 2100 ms idle and stops; the second wakes at 4100, sees 3100
			// ms idle, waits 2100 more and searches at about 6200.
			Thread t = new Thread() {
				public void run() {
					try {
						Thread.sleep(3100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if ((Long) (System.currentTimeMillis() - lastTypedTimestamp) >= 3100) {
						try {
							Thread.sleep(2100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// triggerSearch touches the list and the loader, so it runs on the UI thread;
						// a screen closed during the wait searches nothing.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing())
									triggerSearch(newText, false);
							}
						});
					}
				}
			};
			t.start();
		}

		return false;
	}



	/**
	 * With isDelayEnabled false the search runs immediately. The searching flag keeps overlapping
	 * triggers from starting a second fetch until its answer arrives.
	 */
	public void triggerSearch(final String query, final boolean isDelayEnabled) {
		final long currentTimestamp = System.currentTimeMillis();
		long deltaTime = currentTimestamp - lastTypedTimestamp;
		// With the delay enabled a search needs 3100 ms of idle typing; without it the time check
		// is skipped.
		if ((isDelayEnabled && deltaTime >= 3100) || !isDelayEnabled) {
			if (!searching) {
				searching = true;
				// Both callers are on the UI thread (the debounce threads post their call there), so
				// this runs at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchItem.collapseActionView();
						hideKeyboard(drugClassList);
						fetchDrugClassAllergies(query);
					}
				});
			}

		}
		hideKeyboard(drugClassList);
		drugClassList.setFocusable(false);
		hideKeyboard(drugClassList);
		dismissLoading();

	}



	@Override
	public boolean onQueryTextSubmit(String query) {
		triggerSearch(query, false);
		// Passing null moves lastTypedTimestamp to now, so debounce threads still in their first
		// wait see under 3100 ms idle and do not search again.
		onQueryTextChange(null);

		return false;
	}

	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to the categories screen,
		// so its result goes to the original caller.
		Intent intent = new Intent(this, InteractionAllergyCategoriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Each touch restarts the Engine inactivity timer.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(me);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// With a PIN set and the timer expired, the PIN dialog is shown on resume.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if(Engine.getInstance().timeOver){
				Engine.getInstance().immediateStartDialog(context);
			}
			else{
				Engine.getInstance().timeOver=false;
			}
		}
	}

	/**
	 * Required by the base view; empty here.
	 */
	@Override
	protected void permission(String strTitle) {

	}

	@Override
	protected void clinicreaded(String strTitle) {

	}


}

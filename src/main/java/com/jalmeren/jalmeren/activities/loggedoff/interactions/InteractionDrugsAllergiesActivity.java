/*
 * Lets the user search drugs by name and pick one as a drug allergy, which is handed back to the
 * launching activity as JSON in the "Allergy" extra. Each text change stamps lastTypedTimestamp
 * and starts a worker thread that sleeps, checks that no newer keystroke has arrived, then calls
 * triggerSearch; a submit calls triggerSearch at once. triggerSearch checks the searching flag and
 * posts fetchDrugsAllergies to the UI thread, which asks ServiceHandler for matches and fills the
 * list. lastTypedTimestamp and searching are shared between the UI thread and these worker
 * threads. Back reopens the allergy category screen and passes the pending result on to it.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import br.com.rentevia.jalmeren.api.models.UserAllergy;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.DrugListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.DrugsAllergiesView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InteractionDrugsAllergiesActivity extends DrugsAllergiesView implements
		SearchView.OnQueryTextListener {

	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Set true by triggerSearch when it starts a fetch, and set false again on each success and
	 * failure path; while it is true, triggerSearch starts no new fetch.
	 */
	private Boolean	searching;
	MenuItem searchItem;
	/**
	 * Wall-clock milliseconds of the latest onQueryTextChange call, read by the debounce threads
	 * and by triggerSearch to measure how long the text has been idle.
	 */
	Long lastTypedTimestamp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searching = false;
		context = this;
		serviceHandler = new ServiceHandler(this);
		// drugList is not declared here, so it comes from DrugsAllergiesView; it must be bound
		// before any search callback touches it.
		drugList = (ListView) findViewById(R.id.allergies_list);

		getActionBar()
		.setTitle(
				Html.fromHtml("<center><font color=\"#ffffff\">"
						+ Engine.getInstance().getLocalizedString("kTitleDrugAllergies","Drug allergies")
						+ "</font></center>"));


		hideKeyboard(drugList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.search_view, menu);

		searchItem = menu
				.findItem(R.id.action_search);
		searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		mSearchView = (SearchView) searchItem.getActionView();

		mSearchView
				.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch","Type to begin search"));
		mSearchView.setOnQueryTextListener(this);

		// Opens the search box as soon as the menu is built, so typing can start without tapping
		// the icon.
		searchItem.expandActionView();

		return true;
	}

	private void fetchDrugsAllergies(final String text)
	{
		hideKeyboard(drugList);
		showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching","Searching..."));

		serviceHandler.getDrugListForAllergy(text, new DataListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(final Object data) {
				DrugListModel drugListModel = new DrugListModel();
				drugListModel = (DrugListModel) data;
				final List<DrugListModel.DrugSearchList> allergyDrugLists = drugListModel.getDrugSearchList();

				dismissLoading();

				// An empty result keeps whatever list was shown before and only clears the
				// searching flag.
				if(allergyDrugLists.size() != 0)
				{
					drugList.setAdapter(null);
					// Names are added in the same order as allergyDrugLists, so a clicked row
					// position indexes the matching entry in the click handler below.
					List<String> list = new ArrayList<String>();

					for (int i = 0; i < allergyDrugLists.size() ; i++) {
						list.add(allergyDrugLists.get(i).getDrugName());
					}

					ListAdapter adapter = new ArrayAdapter<String>(
							InteractionDrugsAllergiesActivity.this,
							android.R.layout.simple_list_item_1, list);

					drugList.setAdapter(adapter);
					showNoResultsList(drugList);

					drugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// The picked drug becomes a UserAllergy with fixed category "4"/"Drug"
							// and allergy id "0", carrying the drug's name and id; it is returned
							// on the launching intent with RESULT_OK.
							UserAllergy allergy = new UserAllergy();
							allergy.setAllergyName(allergyDrugLists.get(position).getDrugName());
							allergy.setCategoryId("4");
							allergy.setCategoryName("Drug");
							allergy.setDrugId(allergyDrugLists.get(position).getDrugID());
							allergy.setAllergyId("0");

							Intent returnIntent = getIntent();
							returnIntent.putExtra("Allergy", new Gson().toJson(allergy).toString());
							setResult(RESULT_OK,returnIntent);
							finish();	
						}
					});
					searching = false;

					drugList.setFocusable(false);
					hideKeyboard(drugList);
					dismissLoading();
				}
				else
				{
					searching = false;
				}
			}

			@Override
			public void onFailure(String message) {
				searching = false;
				dismissLoading();
			}
		});

		hideKeyboard(drugList);
	}

	@Override
	public boolean onQueryTextChange(final String newText) {

		// Stamped on every call, even for null or empty text, so that any older debounce thread
		// sees a newer timestamp and drops its search.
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
					// Example: "asp" typed at 0 ms and "aspi" at 1000 ms. The first thread wakes
					// at 3100 ms and sees only 2100 ms of idle time, so it skips. The second wakes
					// at 4100 ms, sees 3100 ms, waits another 2100 ms and searches "aspi" at about
					// 6200 ms.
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

	public void triggerSearch(final String newText, boolean forceSubmit)
	{
		Long loopControl = System.currentTimeMillis()-lastTypedTimestamp;
		// When forceSubmit is false, the idle-time check is skipped and only the searching flag
		// gates the search. When it is true, at least 3100 ms must have passed since the last
		// keystroke. Every caller in this class passes false.
		if(((forceSubmit==false) || (forceSubmit==true && loopControl>=3100)) && searching==false)
		{	
			searching = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This runs on the UI thread because triggerSearch is also called from the
					// debounce worker thread.
					searchItem.collapseActionView();
					hideKeyboard(drugList);
					fetchDrugsAllergies(newText);
				}
			});
		}
		drugList.setFocusable(false);
		hideKeyboard(drugList);
		dismissLoading();
	}

	@Override
	public boolean onQueryTextSubmit(final String query) {
		triggerSearch(query, false);
		// Stamps lastTypedTimestamp after the immediate search, so debounce threads that are still
		// sleeping find under 3100 ms of idle time and skip a second search of the same text.
		onQueryTextChange(null);
		return false;
	}


	@Override
    public void onBackPressed() 
    {
		Intent intent = new Intent(this, InteractionAllergyCategoriesActivity.class);
		// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the category screen,
		// so its result reaches the original caller.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
    } 

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is reported to Engine's timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void clinicreaded(String data) {
	}

	@Override
	protected void permission(String data) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		Engine.getInstance().setTimercontext(context);
		// The timeout check applies only when a security PIN is set. If Engine.timeOver is already
		// set, immediateStartDialog is shown on resume.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);

			} else {
				Engine.getInstance().timeOver = false;
			}
		}

	}
}

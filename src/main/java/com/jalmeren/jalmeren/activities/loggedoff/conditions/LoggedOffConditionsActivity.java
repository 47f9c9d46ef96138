/*
 * Shows health conditions as an alphabetic list with letter headers and opens the chosen one in a
 * WebViewActivity. Outside the iVisit build the full list is fetched on start; the action-bar
 * search field runs a term search. Typing is debounced: each change stamps lastTypedTimestamp, and
 * a background thread searches only if 3100 ms pass with no newer keystroke. Full-list results go
 * through batchLoaded, which builds the header rows, search results go through searched, and these
 * paths end in createAdapter, which sorts the rows and binds the list.
 */
package com.jalmeren.jalmeren.activities.loggedoff.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import br.com.rentevia.jalmeren.api.controllers.PenpConditionController;
import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.PenpCondition;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.adapters.loggedoff.penp.PenpAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.conditions.LoggedOffConditionsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class LoggedOffConditionsActivity extends LoggedOffConditionsView implements SearchView.OnQueryTextListener {

	/**
	 * Set while a search request is being posted and cleared right after, whether or not results
	 * have arrived.
	 */
	private Boolean searching;
	/**
	 * Time of the latest text change; the debounce threads and triggerSearch measure against it.
	 */
	Long lastTypedTimestamp;
	final ArrayList<String> searchTitle = new ArrayList<String>();
	/**
	 * Rows of the grouped full list, header items mixed with conditions.
	 */
	final ArrayList<RestfulResource> penpTitle = new ArrayList<RestfulResource>();
	/**
	 * Rows of the latest search result, refilled by searched.
	 */
	final ArrayList<RestfulResource> searchTitlePenp = new ArrayList<RestfulResource>();
	String txtQuery = "";
	MenuItem searchItem;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.searching = false;
		
		this.context = this;
		
		// The plain title is hidden and txtCancel serves as the screen's heading label.
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		
		//This is only for iVisit
		if(getResources().getString(R.string.oem_name).equals("iVisit")){
			txtCancel.setText(Engine.getInstance().getLocalizedString("kEducationalMaterials", "Educational Materials"));
			listLabel.setText(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));
		}else{
			txtCancel.setText(Engine.getInstance().getLocalizedString("kConditions", "Conditions"));
			// Other builds open on the whole list, as healthy living does; iVisit waits for a search.
			fetchConditions();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.search_view, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM |MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		mSearchView = (SearchView) searchItem.getActionView();
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));
		// The search view is expanded as soon as the menu is built, so the field is already open.
		searchItem.expandActionView();
		
		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		
		this.lastTypedTimestamp= System.currentTimeMillis();

		// Empty text schedules nothing, so clearing the field leaves the current list as it is.
		if(newText != null && !newText.equals("")){
			
			// Search only once typing has paused long enough
			Thread checkTimeThread = new Thread(){

				public void run() {

					try {
						Thread.sleep(3100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Example: changes at t=0 and t=1000 start two threads; the first wakes at
					// 3100, sees only 2100 ms since the last change and stops, while the second
					// wakes at 4100, sees 3100 ms and searches the newer text.
					Long differense = System.currentTimeMillis() - lastTypedTimestamp;
					
					if(differense >= 3100){
						
						// This test avoids asking for a loading dialog when one is already open.
						if(!progressDialog.isShowing()){
							showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
						}
						triggerSearch(newText, false);
					}
				}
			};

			checkTimeThread.start();
		}

		return false;
	}

	public void triggerSearch(final String query, boolean fromSubmit){

		Long differense = System.currentTimeMillis() - lastTypedTimestamp;
		if(fromSubmit){
			// A submit searches at once only when the last text change is at least 3100 ms old.
			if(differense >= 3100){
				if (!searching)
				{
					searching = true;
					this.runOnUiThread(new Runnable()
					{
						public void run()
						{
							try
							{	
								txtQuery = query;
								searchTitle.clear();
								showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));

								PenpCondition penpCondition = new PenpCondition();
								penpCondition.addResourceListener(LoggedOffConditionsActivity.this);
								penpCondition.setSearchTerm(query);

								PenpConditionController penpController = new PenpConditionController();
								penpController.setPenpCondition(penpCondition);
								penpController.setAction(2);
								penpController.start();
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				searching = false;
			}
		}else{
			if (!searching)
			{
				searching = true;
				this.runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{									
							txtQuery = query;
							searchTitle.clear();
							showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));

							PenpCondition penpCondition = new PenpCondition();
							penpCondition.addResourceListener(LoggedOffConditionsActivity.this);
							penpCondition.setSearchTerm(query);

							PenpConditionController penpController = new PenpConditionController();
							penpController.setPenpCondition(penpCondition);
							penpController.setAction(2);
							penpController.start();
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}

			searching = false;
		}
		
		conditionsList.setFocusable(false);

	}
	public void searched(RestfulResource restfulResource, final ArrayList<RestfulResource> batch)
	{
		// Both lists are cleared on the calling thread before the UI runnable refills
		// searchTitlePenp from the batch.
		penpTitle.clear();
		searchTitlePenp.clear();

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				for (RestfulResource resource : batch) {

					Penp penp = (Penp) resource;
					searchTitlePenp.add(penp);
				}
				searchItem.collapseActionView();
				createAdapter(searchTitlePenp);
			}
		});

	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// triggerSearch searches here only if typing stopped 3100 ms ago; onQueryTextChange then
		// stamps a new time and schedules the delayed search, so a query submitted right after
		// typing is searched about 3.1 s later.
		searchItem.collapseActionView();
		showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
		
		triggerSearch(query, true);
		onQueryTextChange(query);

		return false;
	}
	
	private void fetchConditions() {
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		PenpCondition condition = new PenpCondition();
		condition.addResourceListener(this);
		PenpConditionController controller = new PenpConditionController();
		controller.setPenpCondition(condition);
		// Action 1 is sent with no search term, while triggerSearch sends action 2 with one.
		controller.setAction(1);
		controller.start();
	}

	public void error(RestfulResource resource)
	{
		super.error(resource);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed load binds an empty list, which makes createAdapter show listLabel
				// instead of rows.
				ArrayList<RestfulResource> emptyList = new ArrayList<RestfulResource>();
				createAdapter(emptyList);
			}
		});

	}

	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> resources)
	{
		dismissLoading();

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				showNoResultsBatch(resources);
				hideKeyboard(conditionsList);

				// Group the results under a header per initial letter
				for (String alpha : RestfulResource.ALPHABET) {
					boolean addedTitle = false;
					for (RestfulResource restfulResourcePenp : resources) {

						Penp penp = (Penp) restfulResourcePenp;
						char firstLetter = penp.getTitle().substring(0,1).charAt(0);

						if (String.valueOf(firstLetter).equalsIgnoreCase(alpha)) {
							addedTitle=true;
						}
					}

					if(addedTitle){
						Penp penp = new Penp();
						penp.setHeader(true);
						penp.setTitle(alpha.toUpperCase());
						penpTitle.add(penp);
						Iterator<RestfulResource> iterator = resources.iterator();

						while (iterator.hasNext()) {
							RestfulResource restfulResourcePenp = iterator.next();
							Penp candidate = (Penp) restfulResourcePenp;
							char firstLetter = candidate.getTitle().substring(0,1).charAt(0);

							if (String.valueOf(firstLetter).equalsIgnoreCase(alpha)) {
								penpTitle.add(restfulResourcePenp);
								// Removal goes through the iterator because removing from the list
								// during the loop would throw ConcurrentModificationException.
								iterator.remove();
							}
						}
					}
				}

				createAdapter(penpTitle);
			}
		});

		this.hideKeyboard(conditionsList);
		conditionsList.setFocusable(false);
		dismissLoading();
	}

	private void createAdapter(final ArrayList<RestfulResource> list){

		// Sorting runs after grouping and sets the final order: a one-letter header is a prefix of
		// every title starting with that capital, so "A", "Acne", "Asthma", "B", "Bronchitis"
		// keeps each header first. compareTo is case-sensitive, so titles starting lower-case sort
		// after all capitalised rows.
		Collections.sort(list, new PenpComparator());

		if (list.size()!=0)
		{
			listLabel.setVisibility(View.GONE);

			PenpAdapter infoAdapt = new PenpAdapter(this, list);

			AdapterView.OnItemClickListener infoClickListener = new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapter, View v, int position,
						long id) {

					// The clicked row is found by matching each item against the item at that
					// position.
					for (RestfulResource item : list) {

						if(item.isHeader()){
							continue;
						}

						Penp penp = (Penp) item;
						
						//Removing HTML tags
						String title = penp.getTitle().replaceAll("\\<[^>]*>","");
						
						// A header at this position matches no non-header item, so nothing opens.
						if (item == list.get(position))
						{
							Intent activity = new Intent(LoggedOffConditionsActivity.this,
									WebViewActivity.class);
							activity.putExtra("image", R.drawable.stethoscope);
							activity.putExtra("title", penp.getTitle());
							// Title and url are passed as stored, without the tag stripping used
							// for sorting.
							activity.putExtra("url", penp.getUrl());
							activity.putExtra("showtitle", true);
							activity.putExtra("dontShowLoading", true);

							startActivity(activity);
							break;
						}
					}
				}
			};

			conditionsList.setOnItemClickListener(infoClickListener);
			conditionsList.setAdapter(infoAdapt);

		}else{
			// With no rows the hint label shows, and whatever adapter was bound before stays in
			// place.
			listLabel.setVisibility(View.VISIBLE);
		}

		// Keyboard and loading dialog are closed on both the empty and the non-empty path.
		hideKeyboard(conditionsList);
		conditionsList.setFocusable(false);
		dismissLoading();

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches restart the shared inactivity timer, as in the other screens.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
		Engine.getInstance().setTimercontext(context);
		
		// If a PIN is set and the timer has already expired, Engine shows its dialog when the
		// screen returns.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			
			if(Engine.getInstance().timeOver){
				
				Engine.getInstance().immediateStartDialog(context);
				
			}else{
				
				Engine.getInstance().timeOver = false;
				
			}
			
		}
		
	}
	@Override
	protected void clinicreaded(String string) {
		
	}

	@Override
	protected void permission(String string) {
		
	}

	/**
	 * Orders rows by title with HTML tags removed, so "<b>Zoster</b>" compares as "Zoster"; every
	 * row, header or not, must be a Penp because of the casts.
	 */
	class PenpComparator implements Comparator<RestfulResource> {
	    public int compare(RestfulResource restfulresource1, RestfulResource restfulresource2) {
	    	Penp penp1 = (Penp)restfulresource1;
	    	Penp penp2 = (Penp)restfulresource2;
	    	
	    	//Removing HTML tags
	    	String cond1 = penp1.getTitle().replaceAll("\\<[^>]*>","");
	    	String cond2 = penp2.getTitle().replaceAll("\\<[^>]*>","");
	    	
	        return cond1.compareTo(cond2);
	    }
	}
}

/*
 * Shows a health-living list. On create it requests all entries, and batchLoaded groups the
 * returned Penp items under single-letter header rows before createAdapter sorts them by
 * tag-stripped title and binds them to healthyList. Typing in the action-bar SearchView starts a
 * delayed background check that calls triggerSearch only after a pause. triggerSearch posts a
 * SEARCH request whose results arrive in searched and go through the same createAdapter, without
 * headers. Tapping a non-header row opens WebViewActivity with the item's title and URL, and every
 * touch restarts the Engine timer that onResume checks before showing the PIN dialog.
 */
package com.jalmeren.jalmeren.activities.loggedoff.healthyliving;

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

import br.com.rentevia.jalmeren.api.controllers.HealthLivingController;
import br.com.rentevia.jalmeren.api.models.HealthLiving;
import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.adapters.loggedoff.penp.PenpAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.healthyliving.HealthyLivingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class HealthyLivingActivity extends HealthyLivingView implements SearchView.OnQueryTextListener {
	
	Context context;
	//SearchView
	MenuItem searchItem;	
	/**
	 * Time of the latest query change, in milliseconds. The typing thread and triggerSearch
	 * compare it with the clock to tell whether the user has paused for 3100 ms. It stays null
	 * until onQueryTextChange first runs.
	 */
	Long lastTypedTimestamp;
	/**
	 * Set while triggerSearch posts a search request, and cleared right after the post rather than
	 * when results arrive.
	 */
	private Boolean searching;
	final ArrayList<String> searchTitle = new ArrayList<String>();
	/**
	 * Rows built by batchLoaded: each header entry followed by its items, letter by letter.
	 */
	final ArrayList<RestfulResource> penpTitle = new ArrayList<RestfulResource>();	
	/**
	 * Search results copied in searched, shown without header rows.
	 */
	final ArrayList<RestfulResource> searchTitlePenp = new ArrayList<RestfulResource>();
	/**
	 * Last query posted by triggerSearch.
	 */
	String txtQuery = "";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
		fetchHealthLiving();
		
		context = this;		
		//set title, texts, etc..
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kHealthyLiving","Healthy Living"));
		
		// When the oem_name string equals the parkwaytitle string, the screen is labelled
		// Procedures, matching the category filter set in fetchHealthLiving.
		if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
			txtCancel.setText(Engine.getInstance().getLocalizedString("kProcedures","Procedures"));
		
		searching=false;		
		
	}
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
	        MenuInflater inflater = new MenuInflater(this);  
	        inflater.inflate(R.menu.search_view, menu);
	        searchItem = menu.findItem(R.id.action_search);
	        
	        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	 
	        mSearchView = (SearchView) searchItem.getActionView();
	        mSearchView.setOnQueryTextListener(this);
	        mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search"));

	        // Starts collapsed, so only the search icon shows until it is tapped.
	        searchItem.collapseActionView();
	        
	        return true;  
	}
	
	private void fetchHealthLiving() {
		
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
		HealthLiving healthing = new HealthLiving();
		healthing.addResourceListener(this);	
		
		// The same OEM check narrows the request to category 4; otherwise no category is set.
		if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
			healthing.setCategoryId("4");
		
		HealthLivingController healthingController = new HealthLivingController();
		healthingController.setHealthLiving(healthing);
		healthingController.setAction(HealthLivingController.GET_ALL);
		// The listener added above receives the results in batchLoaded.
		healthingController.start();		
	}
	
	
	///////////////////////////////////////////////////////// SEARCH START ////////////////////////////////////////////////////////////
	@Override
	public boolean onQueryTextChange(final String newText) {
		// Stamped on every change, including an empty one, so a pending thread sees any later
		// keystroke.
		lastTypedTimestamp = System.currentTimeMillis();
		if(newText!=null && !newText.equals("")){
			// Debounce: each non-empty change starts its own thread, and after 3100 ms it goes on
			// only if no newer change came in. Example: changes at t=0 and t=1000 start two
			// threads. The first wakes at 3100, sees only 2100 ms since the last change and stops.
			// The second wakes at 4100 and proceeds.
			new Thread() {
			    public void run() {
					
					try {
						Thread.sleep(3100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Long afterLastTyped = System.currentTimeMillis()-lastTypedTimestamp;
					
					if(afterLastTyped>=3100){
						if(!progressDialog.isShowing())
							showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching..."));
						
						try {
							// A further 2100 ms wait with the loading dialog up, so the search is
							// posted about 5.2 s after the last keystroke.
							Thread.sleep(2100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}									
						
						triggerSearch(newText, false);
					}
			    }
			  }.start();		
		} 
		// Returning false lets the SearchView apply its default handling.
		return false;
	}
	
	
	/**
	 * With finished false, from the typing thread, the search always passes the time check. With
	 * finished true, from a submit, it runs only if 3100 ms have passed since the last change.
	 * Example: a submit 1000 ms after typing is skipped here, and the onQueryTextChange call in
	 * onQueryTextSubmit schedules it instead.
	 */
	public void triggerSearch(final String query, boolean finished){
		Long afterLastTyped = System.currentTimeMillis()-lastTypedTimestamp;
		if(!finished || afterLastTyped>=3100){
			if(!searching){

				searching=true;

				// The request is built and started on the UI thread, since this method is also
				// called from the typing thread.
				runOnUiThread(new Runnable(){	
					@Override
					public void run() {		

						try {							
							txtQuery = query;
							searchTitle.clear();
							showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching","Searching..."));
							
							HealthLiving health = new HealthLiving();
							health.addResourceListener(HealthyLivingActivity.this);
							health.setSearchTerm(query);
							
							HealthLivingController healthController = new HealthLivingController();
							healthController.setHealthLiving(health);
							healthController.setAction(HealthLivingController.SEARCH);
							healthController.start();											
						}
						catch(Exception e){
							e.printStackTrace();
						}			
					}
				});	
			} 
			searching=false;				
		}
		
		// Called from the typing thread too: the list, which may hold the focus, is changed on the UI thread.
		runOnUiThread(() -> healthyList.setFocusable(false));
	}

	@Override
	public void searched(RestfulResource restfulResource, final ArrayList<RestfulResource> arrayList) {		
		// Both lists are cleared on the calling thread before the copy is posted to the UI thread.
		penpTitle.clear();
		searchTitlePenp.clear();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				Iterator<RestfulResource> _iterator = arrayList.iterator();
				while(_iterator.hasNext()){
					// Every result is cast to Penp, so any other type here throws
					// ClassCastException.
					Penp _penp =(Penp)_iterator.next();
					searchTitlePenp.add(_penp);
				}
				
				//create list adapter
				searchItem.collapseActionView();
				createAdapter(searchTitlePenp);
			}			
		});
		
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		searchItem.collapseActionView();
		
		showLoading(Engine.getInstance().getLocalizedString("kLoaderSearching","Searching..."));
		// Order matters: triggerSearch checks the pause since the last change before
		// onQueryTextChange resets the timestamp. A late submit therefore searches at once, and an
		// early one falls back to the delayed thread.
		triggerSearch(query, true);        
        onQueryTextChange(query);
        
        return false;
	}
	///////////////////////////////////////////////////////// SEARCH END	 ////////////////////////////////////////////////////////////
	
	
	@Override
	public void batchLoaded(RestfulResource restfulResource, final ArrayList<RestfulResource> arrayList) {		
		dismissLoading();
			
		runOnUiThread(new Runnable(){		
			public void run() {		
				// For each letter, first checks whether any title starts with it, ignoring case.
				// If one does, an upper-case header row is added and the matching items are moved
				// out of arrayList into penpTitle. Titles starting with a character outside
				// ALPHABET get no row, and an empty title makes substring throw.
				for(String s : RestfulResource.ALPHABET){				
					Boolean found=false;
					
					Iterator<RestfulResource> _iterator = arrayList.iterator();
					while(_iterator.hasNext()){
						Penp _penp =(Penp)_iterator.next();
						
						if(_penp.getTitle().substring(0, 1).equalsIgnoreCase(s))
							found=true;
					}						
					
					if(found){
						Penp headerPenp = new Penp();
						headerPenp.setHeader(true);
						headerPenp.setTitle(s.toUpperCase());	
						penpTitle.add(headerPenp);
						
						Iterator<RestfulResource> pListIterator = arrayList.iterator();
						while(pListIterator.hasNext()){
							RestfulResource _penp = pListIterator.next();
							
							if(((Penp)_penp).getTitle().substring(0, 1).equalsIgnoreCase(s)){
								penpTitle.add(_penp);
								// Removing through the iterator keeps later letters from scanning
								// items already placed.
								pListIterator.remove();										
							}
						}			
					}
				}	
				
				//create list adapter
				createAdapter(penpTitle);					
			}
		});
	}
	
	/**
	 * Orders rows by title with HTML-like tags stripped, so "<b>Diet</b>" compares as "Diet".
	 * String.compareTo is case-sensitive, and a header "D" sorts before "Diet" because a prefix
	 * comes first.
	 */
	class PenpComparator implements Comparator<RestfulResource> { 		
		@Override
		public int compare(RestfulResource arg0, RestfulResource arg1) {
			Penp _penp0 = (Penp)arg0;
			Penp _penp1 = (Penp)arg1;
			
			String strP0 = _penp0.getTitle().replaceAll("\\<[^>]*>","");
			String strP1 = _penp1.getTitle().replaceAll("\\<[^>]*>","");			
			
			return strP0.compareTo(strP1);
		}		
	}
	
	private void createAdapter(final ArrayList<RestfulResource> list){
		// Sorts the passed list in place. The click listener below indexes this same list by
		// position, so its order must match the adapter's.
		Collections.sort(list, new PenpComparator());
		
		final PenpAdapter pAdapter = new PenpAdapter(this, list);
		healthyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {	
				
				// The loop runs once per item but always reads the clicked position, and a WebView
				// opens only for the item that is the clicked entry itself.
				Iterator<RestfulResource> iter = list.iterator();
				
				while (iter.hasNext()) {
					Penp _item = (Penp)iter.next();
					String strippedTitle = _item.getTitle().replaceAll("\\<[^>]*>","");				
					
					Penp currentItem = (Penp)list.get(position);
					
					// A title that is exactly one upper-case letter A to Z counts as a header row
					// and is not opened.
					String myarray[] = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
					List<String> list_ = Arrays.asList(myarray);
					
					//Headers are not clickable
					if(!	list_.contains(currentItem.getTitle()) ){
						// Only the clicked entry itself passes, whatever tags its title holds.
						if (_item == currentItem) {
							//Open a webview
							Intent intent = new Intent(HealthyLivingActivity.this, WebViewActivity.class);
							intent.putExtra("image", R.drawable.apple128);
							intent.putExtra("title", _item.getTitle());
							intent.putExtra("url", _item.getUrl());
							intent.putExtra("showtitle", true);

							startActivity(intent);
						}
					}				
				}
			}
		});

		healthyList.setAdapter(pAdapter);
		// Hides the soft keyboard once the list is bound.
		hideKeyboard(healthyList);
		
		dismissLoading();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		  
		// Each touch restarts the Engine's inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);	
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {   
	    super.onResume();
	    Engine.getInstance().setTimercontext(context);
	    // With a PIN set and the timer already run out, the PIN dialog is shown on return to this
	    // screen.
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

/*
 * Shows drug interaction results grouped into sections. onCreate reads the drug, condition and
 * type from the intent and starts a UserInteractionController: action 2 for a JSON check passed in
 * the "Check" extra, or action 1 otherwise. batchLoaded sorts each returned UserInteraction into
 * the condition, drug-drug or allergy list. loadResources then adds a header view and an
 * InteractionsAdapter for each non-empty list to one MergeAdapter, and finishFetch binds it to
 * interactionListView. Tapping a row opens InteractionsActivity with consumer or clinical text,
 * while an empty result or an error shows a not-found label.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.UserInteractionController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserInteraction;

import com.commonsware.cwac.merge.MergeAdapter;
import com.jalmeren.jalmeren.activities.interactions.InteractionsActivity;
import com.jalmeren.jalmeren.adapters.interactions.InteractionsAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.loggedoff.interactions.InteractionView;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractionActivity extends InteractionView {
	
	Context context;
	private String drugId, conditionId, jsonString;
	/**
	 * Filled by batchLoaded and never cleared, so each list keeps its items across batches.
	 */
	private ArrayList<RestfulResource> drugInteractions, allergyInteractions, conditionInteractions;
	/**
	 * Holds one header view and one list adapter per non-empty section, in condition, drug,
	 * allergy order.
	 */
	private MergeAdapter mergeAdapter;
	//flags
	private int interactionType = 3;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		drugId="";
		conditionId="";
		jsonString="";
		drugInteractions = new ArrayList<RestfulResource>();
		allergyInteractions = new ArrayList<RestfulResource>();
		conditionInteractions = new ArrayList<RestfulResource>();
		
		context=this;		
		
		//set title, texts, etc..
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">Drug Interactions</font></center>"));
		
		if(getIntent().hasExtra("interactionType"))
			interactionType = getIntent().getIntExtra("interactionType", 3);
		
		if(getIntent().hasExtra("drugId"))
			drugId = getIntent().getStringExtra("drugId");
		
		if(getIntent().hasExtra("conditionId"))
			conditionId = getIntent().getStringExtra("conditionId");
		
		// A "Check" extra takes priority: only the JSON string is sent, with action 2, and the
		// drug, condition and type read above are not sent on this path.
		if(getIntent().hasExtra("Check")){
			jsonString = getIntent().getStringExtra("Check");
			
			UserInteraction userInteraction = new UserInteraction();
			userInteraction.setCheckInteractionJsonString(jsonString);
			userInteraction.addResourceListener(InteractionActivity.this);
			
			UserInteractionController userInteractionController = new UserInteractionController();
			userInteractionController.setUserInteraction(userInteraction);
			userInteractionController.setAction(2);
			userInteractionController.start();	
			
			showLoading("Checking...");
		}
		else
			fetchUserInteractions();
		
		// Created after the request is started; loadResources adds sections to it when results
		// arrive.
		mergeAdapter = new MergeAdapter();
	}	
	
	@Override
	public void onBackPressed() {
		// Back returns RESULT_CANCELED with an empty intent, while Done returns it with the
		// incoming intent and its extras.
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);        
	    finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		menu.add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Done item is matched by its title, ignoring case, because it was added without an
		// id.
		if(item.getTitle().toString().equalsIgnoreCase("Done")){
			setResult(RESULT_CANCELED, getIntent());  
			finish();
		}
		
			
		return false;
	}
	
	private void fetchUserInteractions() {	
		UserInteraction userInteraction = new UserInteraction();
		
		// user is inherited from the base view.
		userInteraction.setUser(user);
		userInteraction.setDrugId(drugId);
		userInteraction.setConditionId(conditionId);
		userInteraction.setInteractionType(interactionType);
		userInteraction.addResourceListener(InteractionActivity.this);
		
		UserInteractionController userInteractionController = new UserInteractionController();
		userInteractionController.setUserInteraction(userInteraction);
		userInteractionController.setAction(1);
		userInteractionController.start();
		
		showLoading("Checking...");
	}
	
	@Override
	public void error(RestfulResource restfulResource) {
		// Loading is dismissed here and again on the UI thread, and then the not-found label is
		// shown at 14 sp.
		dismissLoading();
						
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				dismissLoading();
				listLabel.setText(R.string.records_not_found_checker);
				listLabel.setTextSize(14);
				listLabel.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public void batchLoaded(RestfulResource restfulResource, final ArrayList<RestfulResource> arrayList) {
				
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {		
			if(arrayList.size()>0){
				Iterator<RestfulResource> interactionIterator = arrayList.iterator();
				
				while(interactionIterator.hasNext()){
					UserInteraction userInteraction = (UserInteraction)interactionIterator.next();
										
					String condition = userInteraction.getCondition();
					String drug1 = userInteraction.getDrug1();
					String drug2 = userInteraction.getDrug2();
					
					// A non-empty condition wins. Otherwise both drug names must be non-empty for
					// drug-drug, and anything else counts as an allergy interaction. Example:
					// condition "", drug1 set, drug2 "" goes to allergyInteractions.
					if(condition!=null && !condition.equals("") )
						conditionInteractions.add(userInteraction);
					else if((drug1!=null && !drug1.equals("")) && (drug2!=null && !drug2.equals("") ))
						drugInteractions.add(userInteraction);
					else
						allergyInteractions.add(userInteraction);				
				}				
				
				loadResources(arrayList, interactionListView);
			}else{	
				dismissLoading();
				listLabel.setText(R.string.records_not_found_checker);
				// Empty results show the same label in orange, without the size change used by
				// error.
				listLabel.setTextColor(Color.parseColor("#E97228"));
				listLabel.setVisibility(View.VISIBLE);
			}
			}
		});
	}
	
	public void loadResources(ArrayList<RestfulResource> arrayList, ListView listView) {
		
		// Sections appear in call order: condition, then drug-drug, then allergy.
		if(!conditionInteractions.isEmpty())
			setNewAdapter(mergeAdapter, "Drug-Condition Interactions", conditionInteractions);
		
		if(!drugInteractions.isEmpty())
			setNewAdapter(mergeAdapter, "Drug-Drug Interactions", drugInteractions);
		
		if(!allergyInteractions.isEmpty())
			setNewAdapter(mergeAdapter, "Drug-Allergy Interactions", allergyInteractions);
		
		finishFetch();
	}
	
	private void setNewAdapter(MergeAdapter aAdapter, String title, ArrayList<RestfulResource> list){
		if(list.size()>0){
			// The header is added as a disabled view, so the list does not treat it as clickable.
			aAdapter.addView(setNewHeader(title), false);
			InteractionsAdapter interactionsAdapter = new InteractionsAdapter(this, R.layout.interactions_item, list);
			aAdapter.addAdapter(interactionsAdapter);	
		}
	}
	
	private View setNewHeader(String title){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with a null parent; the header gets a light-blue background and bold white 18
		// sp text.
		View itemView = inflater.inflate(R.layout.simple_text_view, null);		
		itemView.setBackgroundColor(Color.rgb(102, 204, 255));
		
		TextView textView = (TextView) itemView.findViewById(R.id.textView1);  
		textView.setTextSize(18);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, 0, 0, 10);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setText(title);		
		textView.setClickable(false);
		textView.setEnabled(false);
		
		return itemView;	
	}
	
	private void finishFetch() {
		interactionListView.setAdapter(mergeAdapter);
		
		interactionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Headers are disabled, so only section rows reach here, and the cast to
				// UserInteraction holds for them.
				UserInteraction userInteraction = (UserInteraction)interactionListView.getItemAtPosition(position);
				
				String item = userInteraction.getConsumerText();
				
				Intent interactionsIntent = new Intent(InteractionActivity.this, InteractionsActivity.class);	
				// Defaults to the clinical description. When consumer text is present and is not
				// the literal "null", it becomes the title and the description moves to the "more"
				// extra.
				interactionsIntent.putExtra("title",userInteraction.getInteractionDescription());		
				interactionsIntent.putExtra("activityTitle", "Clinical");		
				
				if(item!=null && !item.equals("") && !item.equals("null") ){	
					interactionsIntent.putExtra("title",item);// use consumer text
					interactionsIntent.putExtra("more", userInteraction.getInteractionDescription());		
					interactionsIntent.putExtra("activityTitle", "Consumer");
				}
				
		        startActivity(interactionsIntent);				
			}
		});
		
		dismissLoading();
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {		  
		 
		 	// Every touch restarts the Engine timer.
		 	Engine.getInstance().timeHandlingStart(context);	
	        return super.dispatchTouchEvent(ev);
	    }
	
	@Override
	 protected void onResume() {   
		    super.onResume();
		     // Unlike HealthyLivingActivity, onResume here only sets the timer context and does
		     // not check for the PIN dialog.
		     Engine.getInstance().setTimercontext(context);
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

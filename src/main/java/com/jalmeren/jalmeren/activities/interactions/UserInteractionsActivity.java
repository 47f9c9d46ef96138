/*
 * Lists the interactions found for the current user, a drug and a condition, grouped under
 * coloured section headers, and hands a result back to the caller. onCreate reads the ids and
 * interaction type from the intent, then fetchUserInteractions starts a controller request with
 * this activity registered as listener. The reply comes through batchLoaded, which sorts each
 * result into the condition, drug or allergy list, or through error. loadResources then adds a
 * header and an InteractionsAdapter for each non-empty list to one MergeAdapter, and finishFetch
 * binds it and opens InteractionsActivity for a tapped row.
 */
package com.jalmeren.jalmeren.activities.interactions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalmeren.jalmeren.adapters.interactions.InteractionsAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.interactions.UserInteractionsView;

import java.util.ArrayList;

public class UserInteractionsActivity extends UserInteractionsView {

	/**
	 * The ids stay empty strings when the intent omits them and are sent in the request as they
	 * are.
	 */
	private String drugId = "";
	private String conditionId = "";
	private String jsonString = "";
	/**
	 * Used when the intent carries no "interactionType"; the same 3 is also the getIntExtra
	 * fallback.
	 */
	private int interactionType = 3;
	/**
	 * The three lists are filled by batchLoaded and not cleared in this class, so each holds every
	 * interaction of its kind received so far.
	 */
	private ArrayList<RestfulResource> drugInteractions;
	private ArrayList<RestfulResource> allergyInteractions;
	private ArrayList<RestfulResource> conditionInteractions;
	Context context;
	/**
	 * One MergeAdapter holds every section; it is created in onCreate after the request starts and
	 * is read only when results are shown.
	 */
	private MergeAdapter mergeAdapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drugInteractions = new ArrayList<RestfulResource>();
		allergyInteractions = new ArrayList<RestfulResource>();
		conditionInteractions = new ArrayList<RestfulResource>();
		context = this;
		if (this.getIntent().hasExtra("interactionType")){
			this.interactionType = this.getIntent().getIntExtra("interactionType", 3);

		}
		
		if(this.getIntent().hasExtra("drugId")){
			this.drugId = this.getIntent().getStringExtra("drugId");
		}
		if(this.getIntent().hasExtra("conditionId")){
			this.conditionId = this.getIntent().getStringExtra("conditionId");
		}
		this.fetchUserInteractions();
		this.mergeAdapter = new MergeAdapter();
	}
	

	@Override
	public void onBackPressed()
	{
		// Back reports RESULT_CANCELED with an empty intent, whereas the menu actions hand back
		// the launching intent.
		Intent returnIntent = new Intent();
		this.setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// When the caller passes "Check", the screen acts as a confirmation step with Cancel and
		// Save Drug; otherwise only Done is offered.
		if (getIntent().hasExtra("Check"))
		{
			MenuItem cancel = menu.add("Cancel");
			cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			MenuItem del = menu.add("Save Drug");
			del.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else
		{
			MenuItem finishUser = menu.add("Done");
			finishUser.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Titles are compared case-insensitively; Save Drug and Done both return RESULT_OK with
		// the original intent, so the caller gets its own extras back.
		if (item.getTitle().toString().equalsIgnoreCase("Cancel"))
		{
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (item.getTitle().toString().equalsIgnoreCase("Save Drug"))
		{
			setResult(RESULT_OK, getIntent());
			finish();
		}

		if (item.getTitle().toString().equalsIgnoreCase("Done"))
		{
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return false;
	}
	
	private void fetchUserInteractions(){
		UserInteraction userInteraction = new UserInteraction();
		// user comes from the parent view class; the model carries every filter sent with the
		// request.
		userInteraction.setUser(this.user);
		userInteraction.setDrugId(this.drugId);
		userInteraction.setConditionId(this.conditionId);
		userInteraction.setInteractionType(this.interactionType);
		// Registering this activity as listener is what routes the reply to batchLoaded or error.
		userInteraction.addResourceListener(this);
		
		UserInteractionController controller = new UserInteractionController();
		controller.setUserInteraction(userInteraction);
		// GET_ALL is the fetch used for this screen; the result arrives through batchLoaded or
		// error.
		controller.setAction(UserInteractionController.GET_ALL);
		controller.start();
		
		// The loading dialog opens after start() and is closed in error, in finishFetch, or when
		// the batch is empty.
		showLoading("Checking Interactions...");
	}

	public void error(RestfulResource resource)
	{
		this.dismissLoading();
		
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				Utility.showToastMessage(UserInteractionsActivity.this, "No interactions were found");
				
			}
		});
	}
	
	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> resources){
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An empty batch is handled like an error: the dialog closes and the same toast
				// appears.
				if(resources.size()>0){
			
					for (RestfulResource restfulResource : resources) {
						UserInteraction interaction = (UserInteraction) restfulResource;
						String conditionName = interaction.getCondition();
						String drugOne = interaction.getDrug1();
						String drugTwo = interaction.getDrug2();
						// Order matters: a condition name wins even when both drugs are set;
						// otherwise two non-empty drug names make a drug-drug pair, and anything
						// else, for example drug1 "A" with drug2 null, is counted as an allergy
						// interaction.
						if (conditionName!=null && !conditionName.equals("")){
							conditionInteractions.add(interaction);
						}else if(drugOne!=null && !drugOne.equals("") && drugTwo!=null && !drugTwo.equals("")){
							drugInteractions.add(interaction);
						}else{
							allergyInteractions.add(interaction);
						}
					}
					
					
					// loadResources builds the rows from the three classified lists held in
					// fields.
					loadResources(resources, interactionListView);
				}else{
					dismissLoading();
					Utility.showToastMessage(UserInteractionsActivity.this, "No interactions were found");
				}
			}
			

		});
		
	}
	
	public void loadResources(ArrayList<RestfulResource> resources, ListView listView){

		ArrayList<RestfulResource> condIntList = this.conditionInteractions;
		// Sections are added in a fixed order, conditions, then drug-drug, then allergies, and an
		// empty list adds no header.
		if (!condIntList.isEmpty()){
		setNewAdapter(this.mergeAdapter, "Drug-Condition Interactions", condIntList);
		}
		ArrayList<RestfulResource> drugIntList = this.drugInteractions;
		if (!drugIntList.isEmpty()){
		setNewAdapter(this.mergeAdapter, "Drug-Drug Interactions", drugIntList);
		}
		ArrayList<RestfulResource> alleIntList = this.allergyInteractions;
		if (!alleIntList.isEmpty()){
		setNewAdapter(this.mergeAdapter, "Drug-Allergy Interactions", alleIntList);
		}
		finishFetch();
	}
	private void setNewAdapter(MergeAdapter mergeAdapter, String type, ArrayList<RestfulResource> interactionsArrayList){
		if ((interactionsArrayList.size()>0)) {
		
			// The false flag adds the header as a disabled row, so the ListView does not treat it
			// as clickable.
			mergeAdapter.addView(setNewHeader(type), false);
			InteractionsAdapter interactionsAdapter = new InteractionsAdapter(
					this, R.layout.interactions_item, interactionsArrayList);
			mergeAdapter.addAdapter(interactionsAdapter);
		
		}
		
	}
	private View setNewHeader(String header){
		// A new header view is inflated for each section with no parent, giving a bold white label
		// on a light blue band.
		View headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				com.jalmeren.jalmeren.oem.R.layout.simple_text_view, null);
		headerView.setBackgroundColor(Color.rgb(102, 204, 255));
		TextView textView = (TextView) headerView
				.findViewById(com.jalmeren.jalmeren.oem.R.id.textView1);
		textView.setTextSize(18);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, 0, 0, 10);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setText(header);
		textView.setClickable(false);
		textView.setEnabled(false);
		return headerView;
	}
	private void finishFetch(){
		this.interactionListView.setAdapter(mergeAdapter);
		this.interactionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Only interaction rows are enabled, so the item at a clicked position is expected
				// to be a UserInteraction.
				UserInteraction interaction = (UserInteraction) interactionListView.getItemAtPosition(position);
				String description = interaction.getConsumerText();

				Intent useDescription = new Intent(UserInteractionsActivity.this,
						InteractionsActivity.class);
				// The full description is the default body; when consumer text exists and is not
				// the literal string "null", it becomes the body and the description moves to
				// "more", which makes the detail screen offer its More action.
				useDescription.putExtra("title", interaction.getInteractionDescription());
				
				if(description != null && !description.equals("") && !description.equals("null")){
					useDescription.putExtra("title", description);
					useDescription.putExtra("more", interaction.getInteractionDescription());
					
				}
				
				
				UserInteractionsActivity.this.startActivity(useDescription);
			}
		});
		// The dialog is closed only after the adapter and click handler are in place.
		this.dismissLoading();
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
		
		// If a PIN is set and the timer has already expired, Engine shows its dialog as soon as
		// the screen returns.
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

}

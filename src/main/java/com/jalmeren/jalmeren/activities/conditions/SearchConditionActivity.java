/*
 * Lets the user search conditions by name, then either hand a chosen condition back to the caller
 * or act on it. Text typed into the action-bar SearchView is debounced on background threads. Once
 * typing pauses, the search is posted to the UI thread; submitting searches at once. Results from
 * the education-material service are sorted by title and bound to the list, and the shared
 * seaching flag lets only one request run at a time. When started with an "interaction" extra, a
 * tap returns the condition as JSON. Otherwise a dialog offers to add it through the service, open
 * SearchConditionResultActivity, or cancel.
 */
package com.jalmeren.jalmeren.activities.conditions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserCondition;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.ConditionMaterialModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.RequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.activities.loggedoff.interactions.InteractionActivity;
import com.jalmeren.jalmeren.adapters.conditions.SearchConditionAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.UserConditionList;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.conditions.SearchConditionView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchConditionActivity extends SearchConditionView implements
		SearchView.OnQueryTextListener {

	Activity activity;
	/**
	 * Time of the latest text change; background debounce threads compare against it to learn
	 * whether typing continued after they started.
	 */
	private Long lastTypedTimestamp;
	/**
	 * True while a condition search is running; cleared on success in listListener or on failure,
	 * so triggers that overlap a running search are ignored.
	 */
	private Boolean seaching;
	ServiceHandler serviceHandler;
	/**
	 * Set in onCreate when the intent carries an "interaction" extra; it makes back and item taps
	 * return a result to the caller.
	 */
	private boolean isInteraction= false;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initials();
		// Only when this resource string is exactly "true" is the title replaced with black
		// HTML-styled text.
		if (getResources().getString(R.string.setCustomColor).equals("true"))
		{
			setTitle(Html.fromHtml("<center><font color=\"#000\">"
				+ "Search Conditions" + "</font></center>"));
		}
		seaching = false;
		// Only the presence of the extra matters; its value is never read.
		if (getIntent().hasExtra("interaction")) {
			isInteraction = true;
		} else {
			isInteraction = false;
		}

	}

	private void initials() {
		activity = this;
		context=this;
		serviceHandler = new ServiceHandler(this);
	}

	@Override
	public void onBackPressed() {
		// In interaction mode the caller gets RESULT_CANCELED along with its own intent, so it can
		// tell the pick was abandoned.
		if (isInteraction) {
			setResult(RESULT_CANCELED,getIntent());
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.search_view, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchItem
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		mSearchView = (SearchView) searchItem.getActionView();
		mSearchView.setQueryHint(Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch","Type to begin search"));
		mSearchView.setOnQueryTextListener(SearchConditionActivity.this);
		// Expanding at once opens the search field as the screen appears, without a tap on the
		// icon.
		searchItem.expandActionView();
		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		// Stamped for every change, including empty or null text, so any thread still waiting from
		// an earlier keystroke sees newer activity.
		lastTypedTimestamp = System.currentTimeMillis();

		// Empty or null text starts no thread. Example: keys at t=0 ms and t=1000 ms start two
		// threads. The first wakes at 3100, sees 2100 ms since the last key and stops. The second
		// wakes at 4100, sees 3100, waits 2100 ms more and searches at about 6200 ms.
		if (newText != null && !newText.equals("")) {
			// Search only once typing has paused
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(3100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// A thread whose keystroke was followed by another within 3100 ms stops here
					// without searching.
					if ((Long) (System.currentTimeMillis() - lastTypedTimestamp) >= 3100) {
						try {
							Thread.sleep(2100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// The search shows a dialog and touches views, so it is posted to the UI
						// thread; time is false, so the debounce check inside triggerSearch is
						// skipped. A screen closed during the wait searches nothing.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!activity.isFinishing())
									triggerSearch(newText, false);
							}
						});
					}
				}
			};
			thread.start();
		}
		return false;
	}

	/**
	 * Runs a search unless one is already running. With time true it also requires at least 3100
	 * ms since the last keystroke; both callers here pass false. Whether or not a search starts,
	 * the list loses focus and the keyboard is hidden.
	 */
	public void triggerSearch(String input, boolean time) {
		Long diff = System.currentTimeMillis() - lastTypedTimestamp;

		if (!time || (diff >= 3100)) {
			if (!seaching) {
				// Set before the request, so a second trigger that arrives before the reply is
				// skipped.
				seaching = true;
				try {
					{
						if (!activity.isFinishing())
							Engine.getInstance().showLoading(activity,Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
					}
						fetchCondition(input);
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		}
		conditionsList.setFocusable(false);
		hideKeyboard(conditionsList);
	}

	/**
	 * Requests education material matching the term, as a patient, in English, with no location.
	 * The user id comes from the "user_iD" preference.
	 */
	private void fetchCondition(String input) {
		RequestModel rModel = new RequestModel();
		rModel.setUserID(restorePreferences("user_iD"));
		rModel.setUserType("PAT");
		rModel.setLang("En");
		rModel.setLocation("");
		rModel.setSearchTerm(input);
		serviceHandler.getEducationMaterial(rModel, new DataListener() {
			ConditionMaterialModel condMaterialModel;

			@Override
			public void onSuccess(Object object) {
				dismissLoading();
				condMaterialModel= (ConditionMaterialModel) object;
					// Titles are ordered case-insensitively, so "asthma" sorts before
					// "Bronchitis". The adapter and the click handler both use this sorted list,
					// which keeps row positions aligned with entries.
					Collections.sort(condMaterialModel.getPenpList(), new Comparator()
					 {
						public int compare(Object o1, Object o2)
						{
							   PenpList x1 = (PenpList) o1;
							   PenpList x2 = (PenpList) o2;
							   return x1.getTitle().compareToIgnoreCase(x2.getTitle());
						}
					 });
					ArrayList<PenpList> list = (ArrayList<PenpList>) condMaterialModel.getPenpList();
					// An empty result clears the old adapter, so matches from an earlier search
					// are not left on screen.
					if(list.size() != 0) {
						SearchConditionAdapter adapter = new SearchConditionAdapter(SearchConditionActivity.this, R.layout.search_conditions_item, list);
						conditionsList.setAdapter(adapter);
					}
					else{
						conditionsList.setAdapter(null);
					}
					// Also called for an empty result, which clears seaching so the next search
					// can run.
					listListener(list);
			}
			@Override
			public void onFailure(String message) {
				dismissLoading();
				// Cleared here too; otherwise every later search would be skipped.
				seaching = false;
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Binds taps on the current results; position indexes the same sorted list that was given to
	 * the adapter.
	 */
	private void listListener(final ArrayList<PenpList> conditionLists) {
		Engine.getInstance().dismissLoading();
		conditionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int  position, long arg3) {

					// In interaction mode, the tapped entry's id and title go back as a JSON
					// UserCondition in the launching intent with RESULT_OK, and the screen closes.
					if (isInteraction) {
						UserCondition userCondition = new UserCondition();
						userCondition.setConditionId("1");
						userCondition.setConditionId(conditionLists.get(position).getId().toString());
						userCondition.setDescription(conditionLists.get(position).getTitle());
						Intent i = getIntent();
						i.putExtra("Condition", new Gson().toJson(
								userCondition).toString());
						setResult(RESULT_OK,i);
						finish();
					} else {

						showRatingAlert(conditionLists.get(position));
					}
				}
		});
		// Marks the search finished, so the next triggerSearch may send a request.
		seaching = false;
		hideKeyboard(conditionsList);

	}


	/**
	 * Shows a non-cancelable dialog built on the rating layout, with its title hidden and three
	 * text views relabelled Add Condition, View Condition and Cancel. Add saves the entry. View
	 * opens SearchConditionResultActivity with the entry's title and id. Cancel only closes the
	 * dialog.
	 */
	private void showRatingAlert(final PenpList list)
	{
		try {
			final Dialog dialog = new Dialog(context,R.style.borderless_dialog);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.show_rating_home);
			
			TextView txtTitle=(TextView)dialog.findViewById(R.id.txtTitle);
			TextView txtDescription=(TextView)dialog.findViewById(R.id.txtDescription);
			TextView txtRate=(TextView)dialog.findViewById(R.id.txtRate);
			TextView txtRemindMe=(TextView)dialog.findViewById(R.id.txtRemindMe);
			TextView txtNoThanks=(TextView)dialog.findViewById(R.id.txtNoThanks);
			txtTitle.setVisibility(View.GONE);
			

			txtDescription.setText(Engine.getInstance().getLocalizedString("kChooseYourOption","Choose your option"));
			txtRate.setText(Engine.getInstance().getLocalizedString("kAddCondition","Add Condition"));
			txtRemindMe.setText(Engine.getInstance().getLocalizedString("kViewCondition","View Condition"));
			txtNoThanks.setText(Engine.getInstance().setLanguageValue("kCancel"));
			txtRate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				dialog.dismiss();
				addConditions(list);
					
				}
			});
			txtRemindMe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Intent intent=new Intent(context,
							SearchConditionResultActivity.class);
					intent.putExtra("userCondition",list.getTitle());
					intent.putExtra("conditionId", list.getId().toString());
					context.startActivity(intent);
					
				}
			});
			txtNoThanks.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Searches immediately, bypassing the typing delay.
		triggerSearch(query, false);
		// Passing null refreshes lastTypedTimestamp without starting a thread. A delayed search
		// still waiting from typing then fails its 3100 ms check and does not repeat this one.
		onQueryTextChange(null);
		return false;
	}

	@Override
	public void error(RestfulResource obj) {
		Engine.getInstance().dismissLoading();
		dismissLoading();
		finish();
	}

	@Override
	public void batchCreated(RestfulResource obj, ArrayList<RestfulResource> list)
	{

	}

	@Override
	public void batchUpdated(RestfulResource obj, ArrayList<RestfulResource> list)
	{

	}

	@Override
	public void batchDestroyed(RestfulResource obj,ArrayList<RestfulResource> list)
	{

	}

	/**
	 * Saves the picked entry as a user condition. On success the screen closes with RESULT_OK; on
	 * failure it stays open and a toast shows the message.
	 */
	private void addConditions(final PenpList list)
	{
			showLoading(Engine.getInstance().getLocalizedString("kAddingCondition","Adding Condition..."));

		UserConditionList userCondition = new UserConditionList();
		userCondition.setUserID(restorePreferences("loginUserId"));

		// When a dependent's token is present, it replaces the logged-in user's id, so the
		// condition is stored for the dependent.
		if (Engine.getInstance().currentDependentData != null&& Engine.getInstance().currentDependentData.getToken() != null)
			userCondition.setUserID(Engine.getInstance().currentDependentData.getToken());

		JSONObject jsonExtra = new JSONObject();
		try
		{

			// The locale is fixed to English so the date is written in yyyy-MM-dd with Western
			// digits whatever the device locale. A JSONException only drops extra fields; the
			// request is still sent.
			jsonExtra.put("dateEntered",(new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)).format(new Date()));
			jsonExtra.put("sourceName", Engine.getInstance().user_Names);
			jsonExtra.put("sourceID", 0);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		userCondition.setExtraData(jsonExtra.toString());
		userCondition.setConditionID(list.getId());
		userCondition.setDescription(list.getTitle());
		userCondition.setInteractionOnly(false);
		userCondition.setUserConditionID(list.getId().toString());

			serviceHandler.addUserConditions(userCondition, new DataListener()
			{

				@Override
				public void onSuccess(Object object) {
					dismissLoading();
					hideKeyboard(conditionsList);
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				}

									@Override
				public void onFailure(String message)
				{
					dismissLoading();
					Utility.showToastMessage(SearchConditionActivity.this, message);
				}
			});

	}
	
	/**
	 * Reads a string from the private "user" preferences. A missing key gives an empty string and
	 * any exception gives null, so callers see both.
	 */
	@Override
	public String restorePreferences(String string)
	{
		try
		{
			SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);
			return preferences.getString(string,"");
		} catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void permission(String obj) {

	}

	@Override
	public void loaded(RestfulResource obj) {
		
	}

	@Override
	public void updated(RestfulResource obj) {
		
	}

	/**
	 * If the created resource lists interactions, InteractionActivity opens with request code 1
	 * and the condition id. Otherwise the screen closes with RESULT_OK.
	 */
	@Override
	public void created(RestfulResource obj) {
		if (obj.getJson().getAsJsonArray("userConditionInteractionList").size() > 0)
				{
			Intent intent = new Intent(this, InteractionActivity.class);
			intent.putExtra("interactionType", 2);
			intent.putExtra("conditionId", ((UserCondition)obj).getConditionId());
			startActivityForResult(intent, 1);
			dismissLoading();
			hideKeyboard(conditionsList);
				}
		else
		{
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
			dismissLoading();
			hideKeyboard(conditionsList);
		}
	}

	@Override
	public void destroyed(RestfulResource obj) {
		
	}

	@Override
	protected void clinicreaded(String obj) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This screen closes whether the interaction screen returns OK or cancelled; any other
		// result code leaves it open.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				finish();
				return;
			}
			if (resultCode == RESULT_CANCELED) {
				finish();
				return;
			}

		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Each touch calls Engine.timeHandlingStart with this screen before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// Only when a security PIN is set, and only if Engine has flagged the time as over, is its
		// dialog shown on return.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if (Engine.getInstance().timeOver)
			{
				Engine.getInstance().immediateStartDialog(context);
			} else
			{
				Engine.getInstance().timeOver = false;
			}
		}
	}

}

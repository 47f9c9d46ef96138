/*
 * Same search-and-add flow as the environmental screen, but for category "2". The add request also
 * carries the allergy name and the category name "Food". onCreate localizes strings, creates the
 * service handler and loads the list for "a". Text changes start 3100 ms delayed threads that call
 * triggerSearch, which fetches only after typing pauses, and a submit fetches at once. The
 * searching flag blocks overlapping searches from triggerSearch, and a row tap posts the allergy
 * through addUserAllergy, which finishes with RESULT_OK on success.
 */
package com.jalmeren.jalmeren.activities.allergies;

import android.annotation.SuppressLint;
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
import com.jalmeren.jalmeren.views.allergies.FoodAllergiesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodAllergiesActivity extends FoodAllergiesView implements SearchView.OnQueryTextListener {
    /**
     * These are English fallbacks. setLocalization overwrites them from the Engine before
     * fetchFoodAllergies first shows a loader.
     */
    String kHintTypeToBeginSearch="Type to begin search";
    String kLoaderSearching="Searching...";
    String kLoaderAddingAllergy="Adding Allergy...";
    String kLoaderLoadingAllergies="kLoaderLoadingAllergies";
    String kMsgSomethingWentWrong="Something went wrong, Try again";
    Activity activity;
    Context context;
    ServiceHandler serviceHandler;
    private String searchTerm;

    /**
     * Set to true when a search starts and back to false when its answer (a list, an empty list or
     * a failure) arrives, so later searches run.
     */
    private Boolean searching;
    /**
     * Holds the millisecond time of the most recent text change. Each delayed search compares
     * against it to decide whether typing has stopped.
     */
    Long lastTypedTimestamp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allergies_list_view);

        setLocalization();
        initials();

        foodList=(ListView)findViewById(R.id.allergies_list);

        fetchFoodAllergies("a");
        // Set after the first fetch is sent, but it must be non-null before any triggerSearch
        // call, since unboxing a null Boolean there throws.
        searching=false;

        hideKeyboard(foodList);

    }

    private void setLocalization(){
         kHintTypeToBeginSearch=Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search");
        kLoaderSearching=Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching...");
        kLoaderAddingAllergy=Engine.getInstance().getLocalizedString("kLoaderAddingAllergy", "Adding Allergy...");
         kLoaderLoadingAllergies=Engine.getInstance().getLocalizedString("kLoaderLoadingAllergies", "Loading Allergies...");
         kMsgSomethingWentWrong=Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
    }

    private void initials(){

         activity=this;
        context=this;

        serviceHandler=new ServiceHandler(this);

        setTitle(Engine.getInstance().getLocalizedString("kTextFood", "Food"));


        // The HTML title with black font replaces the plain one only when the setCustomColor
        // resource equals "true".
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            setTitle(Html.fromHtml("<center><font color=\"#000\">" + Engine.getInstance().getLocalizedString("kTextFood", "Food") + "</font></center>"));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate menu to add items to action bar if it is present.
        MenuInflater inflater = new MenuInflater(this);
        //Inflate menu resource file.
        inflater.inflate(R.menu.search_view, menu);

        //Locate the search MenuItem
        MenuItem item = menu.findItem(R.id.action_search);
        // The search view can collapse to an icon, but expandActionView below opens it immediately
        // so typing can start without a tap.
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        //        Access the searchView widget
        mSearchView = (SearchView) item.getActionView();
        // sets the hint text

        mSearchView.setQueryHint(kHintTypeToBeginSearch);


        // Typing calls onQueryTextChange, and the keyboard's search key calls onQueryTextSubmit.
        mSearchView.setOnQueryTextListener(this);

        item.expandActionView();

        return true;
    }

    private void fetchFoodAllergies(String searchText){
        showLoading(kLoaderLoadingAllergies);
        // The category ID here must match the one set on the add request below, so picked rows are
        // stored under the category they were listed from.
        serviceHandler.getDrugAllergyList("2",searchText, new DataListener() {
            @Override
            public void onSuccess(Object mObject) {
                AllergyListCategory data=(AllergyListCategory) mObject;
                final List<AllergyListCategory.AllergyList> FoodAllergy=data.getAllergyList();
                dismissLoading();
                searching = false;
                // An empty result leaves the old list and handler in place.
                if(FoodAllergy.size()!=0){
                    // The label list is rebuilt in server order, so adapter position i shows
                    // FoodAllergy item i, and the tap handler relies on this.
                    foodList.setAdapter(null);
                    ArrayList<String> listItems = new ArrayList<String>();
                    for (int i = 0; i < FoodAllergy.size(); i++) {
                        listItems.add(FoodAllergy.get(i).getAllergyName());
                    }
                    final ArrayAdapter<String> FoodAllergyAdapter = new ArrayAdapter<String>(FoodAllergiesActivity.this, android.R.layout.simple_list_item_1, listItems);
                    foodList.setAdapter(FoodAllergyAdapter);
                    // This listener closes over this response's FoodAllergy list and replaces the
                    // one set by any earlier search.
                    foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            showLoading(kLoaderAddingAllergy);

                            RUserAllergy mRequest=new RUserAllergy();
                            // Unlike the environmental screen, the request also names the allergy
                            // and its category, so the server receives the label the user tapped.
                            mRequest.setAllergyName(FoodAllergy.get(position).getAllergyName());
                            mRequest.setAllergyCategoryID("2");
                            mRequest.setCategoryName("Food");
                            // The saved user ID is used unless a dependent is selected whose token
                            // is non-null, in which case the token replaces it.
                            mRequest.setUserID(restorePreferences("user_iD"));
                            if(Engine.getInstance().currentDependentData!=null){
                                if(Engine.getInstance().currentDependentData.getToken()!=null){
                                    mRequest.setUserID(Engine.getInstance().currentDependentData.getToken());
                                }
                            }
                            mRequest.setAllergyID(FoodAllergy.get(position).getAllergyID().toString());
                            mRequest.setUserAllergyID("");
                            JSONObject mJsonObject = new JSONObject();

                            try {
                                // Locale.US keeps the year-month-day digits ASCII regardless of
                                // the device locale.
                                mJsonObject.put("dateEntered", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                                mJsonObject.put("sourceName", Engine.getInstance().user_Names);
                                mJsonObject.put("sourceID", 0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String mString = mJsonObject.toString();
                            mRequest.setExtraData(mString);

                            // The "adding" loader stays visible until one of addUserAllergy's
                            // callbacks dismisses it.
                            addUserAllergy(mRequest);

                        }
                    });

                    searching=false;

                }
            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                // Resetting here matters as well, otherwise a failed fetch would block all later
                // searches.
                searching = false;
                Toast.makeText(activity,failureMessage,Toast.LENGTH_SHORT).show();
                Log.e("Data","notFound");

            }
        });
        hideKeyboard(foodList);
    }

    void addUserAllergy(RUserAllergy mRequest){
        serviceHandler.addUserAllergies(mRequest, new DataListener() {
            @Override
            public void onSuccess(Object mObject) {
                dismissLoading();

                // return to previous Activity
                Intent returnIntent = new Intent();
                // RESULT_OK with an empty Intent only tells the caller that an allergy was added,
                // and finish returns control to it.
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                // After a failure the screen and its list stay as they were, so the user can retry
                // the tap.
                Utility.showToastMessage(activity,failureMessage);

            }
        });
    }
    @Override
    public boolean onQueryTextChange(final String newText) {

        // The timestamp is updated for every change, including an empty or null text, which makes
        // older waiting threads skip their search.
        lastTypedTimestamp=System.currentTimeMillis();

        if (newText != null && !newText.equals("")) {


            // Each non-empty change spawns a thread that sleeps 3100 ms and then calls
            // triggerSearch. A change at 0 ms and another at 500 ms give elapsed times of 2600 ms
            // and 3100 ms when the threads wake, so only the second search runs.
            new Thread() {
                public void run() {
                    try{
                        Thread.sleep(3100);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    triggerSearch(newText,true);

                }

            }.start();

        }
        // Returning false lets the SearchView keep its default behaviour for the change.
        return false;

    }

    public void triggerSearch(final String query,boolean val){

        Long timeElapsed = System.currentTimeMillis() - lastTypedTimestamp;
        // A debounce call (val true) needs 3100 ms without typing. A submit (val false) ignores
        // the time check, but any call is dropped while a search is running.
        if ((!val || timeElapsed >= 3100) && !searching) {
            // The flag is raised before the UI work is posted, so any caller checking after this
            // point is turned away.
            searching=true;
            // Fetching shows a loader and updates the list, so it runs on the UI thread even when
            // a debounce thread called triggerSearch.
            runOnUiThread(new Runnable() {
                public void run() {
                    searchTerm = capitalizeString(query);
                    // The server gets the query as typed. searchTerm only keeps the capitalized
                    // copy.
                    fetchFoodAllergies(query);
                    hideKeyboard(foodList);
                }
            });
        }
        hideKeyboard(foodList);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        triggerSearch(query,false);
        // The null change refreshes the timestamp without spawning a thread, so debounce threads
        // still sleeping see less than 3100 ms since the submit and do not search again.
        onQueryTextChange(null);
        return false;
    }

    /**
     * Each word's first letter is upper-cased after the whole string is lower-cased. Words split
     * at whitespace, '.' or an apostrophe, and leading non-letters keep the word open, so "mR.
     * o'hara" becomes "Mr. O'Hara".
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
                found = false;
            }
        }
        return String.valueOf(chars);
    }
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(this, AllergyCategoriesActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target to the category screen,
        // so its result goes back to the activity that started this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();

    }
	
    /**
     * The parent's permission and clinicreaded hooks are overridden with empty bodies, so they do
     * nothing on this screen.
     */
    @Override
    protected void permission(final String permissionButton) {

    }

    @Override
    protected void clinicreaded(final String clinicButton){

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // Touches anywhere on the screen are reported to the Engine first, and then dispatch
        // proceeds as usual.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Engine.getInstance().setTimercontext(context);

        // With a security PIN set and timeOver raised, immediateStartDialog is called on resume.
        // Without a PIN, resuming only sets the timer context.
        if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

            if(Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            }

            else {
                Engine.getInstance().timeOver = false;
            }

        }

    }



}

/*
 * Searches a drug lookup web service by name and lists the matching drugs; tapping one opens
 * FamilyWizeViewDrugActivity. On creation, a name from the intent goes to fetchSearch, which
 * starts an asynchronous PharmacyLookup call. Its callback copies the results into drugsResource,
 * and showList binds them on the UI thread. Each keystroke in the search box records
 * lastTypedTimestamp and starts a delayed thread. Once typing pauses, triggerSearch opens a fresh
 * instance of this activity carrying the query as "searchedName". Every touch restarts the Engine
 * security timer, and onResume checks whether that timer expired.
 */
package com.jalmeren.jalmeren.activities.medications;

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

import com.jalmeren.jalmeren.adapters.medications.FamilyWizeAdapter;
import com.jalmeren.jalmeren.familywize.Drug;
import com.jalmeren.jalmeren.familywize.IWsdl2CodeEvents;
import com.jalmeren.jalmeren.familywize.PharmacyLookup;
import com.jalmeren.jalmeren.familywize.VectorDrug;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.medications.SearchMedicineView;

import java.util.ArrayList;

public class FamilyWizeActivity extends SearchMedicineView implements SearchView.OnQueryTextListener {

    Context context;
    private String productName;
    private ArrayList<Drug> drugsResource;
    private Boolean searching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searching = false;

        context = this;

        // When both extras are present, two lookups start, and the later-arriving result is the
        // one shown.
        if (getIntent().hasExtra("productName")) {
            productName = getIntent().getStringExtra("productName");
            fetchSearch(productName);
            fillActivityTitle("title");
        }

        if (getIntent().hasExtra("searchedName")) {
            productName = getIntent().getStringExtra("searchedName");
            fetchSearch(productName);
            fillActivityTitle("searchedName");
        }
    }

    /**
     * Fetch the list of medicines based on the product name
     */
    private void fetchSearch(String drugName){
        showLoading("Searching...");

        PharmacyLookup pharmacyLookup = new PharmacyLookup();
        pharmacyLookup.url = "https://serv.familywize.org/PharmacyLookup.asmx";
        pharmacyLookup.eventHandler = new IWsdl2CodeEvents() {
            @Override
            public void Wsdl2CodeFinishedWithException(Exception e) {
                // On failure only the loading indicator is removed; the list keeps whatever it
                // showed before.
                dismissLoading();
            }

            @Override
            public void Wsdl2CodeFinished(String methodName, Object Data) {
                // The result is cast to VectorDrug and copied into a new ArrayList, so
                // drugsResource is replaced rather than appended to.
                VectorDrug drugs = (VectorDrug) Data;
                drugsResource = new ArrayList<Drug>();
                for (int i = 0; i < drugs.size(); i++) {
                    Drug d = drugs.get(i);
                    drugsResource.add(d);
                }
                showList();
            }

            @Override
            public void Wsdl2CodeStartedRequest() {

            }

            @Override
            public void Wsdl2CodeEndedRequest() {

            }
        };
        try {
            // Exceptions thrown while starting the call are only printed; errors during the call
            // reach Wsdl2CodeFinishedWithException instead.
            pharmacyLookup.GetDrugByNameAsync(1, "YOUR_FAMILYWIZE_KEY", drugName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Begin functionality to search box
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.search_view, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // mSearchView is inherited from SearchMedicineView; this activity receives both submit and
        // text-change events.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setQueryHint("Type to begin search");
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setIconifiedByDefault(true);
        // Starts collapsed, so the search field appears as an icon until tapped.
        searchItem.collapseActionView();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        triggerSearch(query, false);
        // Passing null refreshes lastTypedTimestamp without spawning a thread, so any delayed
        // searches still pending will see a recent keystroke and drop out.
        onQueryTextChange(null);
        return false;
    }

    private Long lastTypedTimestamp;

    public void triggerSearch(final String query, boolean neverTriggerBeforeThreeSeconds) {
        Long now = System.currentTimeMillis();
        Long sinceLastTyped = now - lastTypedTimestamp;
        // Debounce example: a keystroke at t=0 fires at about t=3100. If another keystroke came at
        // t=1000, sinceLastTyped is 2100 < 3100 and that search returns. The thread from t=1000
        // fires at t=4100 with 3100 ms elapsed and proceeds.
        if (neverTriggerBeforeThreeSeconds && sinceLastTyped < (3000 + 100)) {
            return;
        }

        // Only one search may be open at a time; showList clears the flag when results arrive,
        // and onResume clears it when the user returns to this screen.
        if (searching) return;

        searching = true;
        // triggerSearch is usually called from the delay thread, so the activity start is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results appear in a new instance of this same activity stacked on top, which
                // runs its own lookup in onCreate.
                Intent i = new Intent(FamilyWizeActivity.this, FamilyWizeActivity.class);
                i.putExtra("searchedName", query);
                FamilyWizeActivity.this.startActivity(i);
            }
        });
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        lastTypedTimestamp = System.currentTimeMillis();
        if (newText != null && !newText.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Matches the 3100 ms threshold checked in triggerSearch.
                        sleep(3000 + 100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    triggerSearch(newText, true);
                }
            }.start();
        }
        return false;
    }

    /**
     * Begin functionality to list
     */
    private void showList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result clears the adapter.
                if (drugsResource.size() > 0) {
                    FamilyWizeAdapter adapter = new FamilyWizeAdapter(FamilyWizeActivity.this, R.layout.my_conditions_item, drugsResource);
                    medicinesList.setAdapter(adapter);
                    listLabel.setVisibility(View.GONE);
                    medicinesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Writes an empty value under "zipCodeDrugSettings" before the detail
                            // screen opens.
                            storePreferences("zipCodeDrugSettings", "");

                            // Open the selected drug
                            Intent intent = new Intent(FamilyWizeActivity.this, FamilyWizeViewDrugActivity.class);
                            // Position i indexes drugsResource directly, because the adapter was
                            // built from that list in the same order.
                            intent.putExtra("productName", drugsResource.get(i).drugName);
                            intent.putExtra("ndc", drugsResource.get(i).nDC);
                            intent.putExtra("drugType", drugsResource.get(i).type);
                            startActivity(intent);
                        }
                    });
                } else {
                    medicinesList.setAdapter(null);
                }
                dismissLoading();
                // Runs after every result, empty or not, so the search box can trigger the next
                // search.
                searching = false;
            }
        });
    }

    /**
     * This function restarts the security timer on each touch
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the event is dispatched, so any touch counts as activity even if no view
        // consumes it.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This function checks the security timer again when the activity resumes
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here because the user may come back via Back from a search screen this instance
        // started, and then no result will arrive to reset it.
        searching = false;
        Engine.getInstance().setTimercontext(context);
        // The timer is checked only when a PIN is set; if time ran out, the PIN dialog is shown at
        // once.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else
                Engine.getInstance().timeOver = false;
        }
    }

    /**
     * Empty: this screen takes no action on these base-class callbacks.
     */
    @Override
    protected void permission(String item_name) {

    }

    @Override
    protected void clinicreaded(String clinic_id) {

    }

}

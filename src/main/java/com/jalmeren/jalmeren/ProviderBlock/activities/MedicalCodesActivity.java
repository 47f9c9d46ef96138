/*
 * Lets the user search one family of medical codes and hand the chosen code back to the screen
 * that opened it. The int extra "type" picks the title and is sent with every search request.
 * Typing starts a search once input has been idle for two seconds, while the keyboard search
 * action runs it at once. Each reply replaces listCode and is shown either in the RecyclerView or
 * as the no-results label. moveToCodes reads listCode by position, so positions refer to the most
 * recent reply, and it returns the code through setResult.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.MedicalCodesAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesRequest;
import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesResponse;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MedicalCodesActivity extends BaseNewView {
    Activity activity;
    Context context;
    RecyclerView recyclerView;
    TextView txtCenterLabel;
    ServiceHandler serviceHandler;
    MedicalCodesAdapter medicalCodesAdapter;
    /**
     * Rows of the latest search reply. onSuccess replaces it wholesale and moveToCodes indexes
     * into it, so it has to match what the adapter is showing.
     */
    List<MedicalCodesResponse.ListCode> listCode;
    String kNoResultAvailable = "No results found";
    /**
     * 1, 2 or 3 from the launching intent. It stays 0 when the extra is absent, which leaves the
     * title unchanged, and 0 is still sent as the request type.
     */
    int type;
    EditText searchBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_codes);
        find();
        initials();
        intent();

        // The label is visible before any search has run; later searches either hide it or fill it
        // with the no-results text.
        txtCenterLabel.setVisibility(View.VISIBLE);
        searchBox.requestFocus();
        searchBox.setVisibility(View.VISIBLE);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: search only after typing has paused for two seconds
                searchHandler.removeCallbacks(searchRunnable);
                // Each change cancels the pending run before posting again. Typing a, b and c
                // within two seconds of each other therefore sends a single search for "abc", two
                // seconds after the last key.
                searchHandler.postDelayed(searchRunnable,2000);

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Cancels the debounced run, so pressing search right after typing does not
                    // send the same query again two seconds later.
                    searchHandler.removeCallbacks(searchRunnable);
                    getMedicalCodesSearch(searchBox.getText().toString(), type);
                    return true;
                }
                // Other editor actions fall through to the default handling.
                return false;
            }
        });

    }
/**
 * Built with the no-argument constructor while the activity is created, so it posts to the main
 * thread's looper and searchRunnable can touch views directly.
 */
public  Handler searchHandler = new Handler();
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
           // Reads the box when it runs, not when it was posted, so it searches the latest text.
           getMedicalCodesSearch(searchBox.getText().toString(), type);

        }
    };
    private void intent() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        // Types other than 1, 2 and 3 leave the title unchanged.
        if (type == 1) {
            title.setText("ICD10 Codes");
        } else if (type == 2) {
            title.setText("CPT Codes");
        }
        else if(type ==3){
            title.setText("Snomed Codes");
        }
    }

    private void find() {
        recyclerView = findViewById(R.id.recyclerViewCodes);
        searchBox = findViewById(R.id.searchBox);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtCenterLabel = findViewById(R.id.txtCenterLabelCodes);
    }

    private void initials() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);
        listCode = new ArrayList<>();
    }

    private void getMedicalCodesSearch(String text, int i) {
        // dismissLoading is called in both onSuccess and onFailure.
        showLoading("Loading...");
        MedicalCodesRequest medicalCodesRequest = new MedicalCodesRequest();
        medicalCodesRequest.setSearchTerm(text);
        medicalCodesRequest.setType(i);
        serviceHandler.getMedicalCodes(medicalCodesRequest, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                MedicalCodesResponse response = (MedicalCodesResponse) object;
                listCode = response.getList();
                dismissLoading();
                // A non-empty reply gets a new adapter built with the request type i. An empty
                // reply clears the list and shows the no-results text, so old rows are not left on
                // screen.
                if (listCode.size() != 0) {
                    txtCenterLabel.setVisibility(View.GONE);
                    medicalCodesAdapter = new MedicalCodesAdapter(activity, listCode, (i));
                    recyclerView.setAdapter(medicalCodesAdapter);
                } else {
                    txtCenterLabel.setVisibility(View.VISIBLE);
                    txtCenterLabel.setText(kNoResultAvailable);
                    recyclerView.setAdapter(null);
                }


            }

            @Override
            public void onFailure(String msg) {
                // On failure the previous list and adapter stay as they were; only the spinner is
                // hidden.
                dismissLoading();
            }
        });
    }

    /**
     * i picks which field of the row is returned: 1 gives getCode, 2 gives getCptCode, 3 gives
     * getConceptId. In each of those branches the "type" extra carries the field type, not i. Any
     * other i returns RESULT_OK with no extras at all.
     */
    public void moveToCodes(int i, int pos) {
        Intent intent = new Intent();
        if (i == 1) {
            intent.putExtra("code", listCode.get(pos).getCode());
            intent.putExtra("type", type);
        } else if (i == 2) {
            intent.putExtra("code", listCode.get(pos).getCptCode());
            intent.putExtra("type", type);
        }
        else if(i ==3){
            intent.putExtra("code", listCode.get(pos).getConceptId());
            intent.putExtra("type", type);
        }
        // Hands the chosen code back to the caller; finish then closes this screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * These BaseNewView hooks have empty bodies, so this screen takes no action for them.
     */
    @Override
    protected void permission(String string) {

    }

    @Override
    protected void handleWeightEntry(String string) {

    }

    @Override
    protected void handleHeightEntry(String string) {

    }

    @Override
    protected void handleDateEntry(Calendar string) {

    }

    @Override
    protected void clinicreaded(String string) {

    }


}

/*
 * Loads the clinic's providers once on creation and keeps them in one list. The matches for the
 * current search text are copied into a second list, which backs the adapter. Each keystroke
 * reruns the filter over the full list, and the empty-state text follows whether anything matched.
 * Clinic-visit details from the intent go into public static fields that other classes can read.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.NewSearchDoctorsAdapter;
import com.jalmeren.jalmeren.model.ParkSpecalistModel;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Find a doctor: the clinic's providers (HealthcareProvider/NetworkHcp/List), narrowed by name or
 * specialty as the user types. For a clinic visit request (extra RequestClinicVisit) the
 * translator need, language and date are kept for the provider page the list opens.
 */
public class NewSearchDoctorsActivity extends BaseNewView {

    /**
     * Reset to null in onCreate when the request is not a clinic visit, so values from an earlier
     * request do not linger in these statics.
     */
    public static Boolean isTranslateNeeded;
    public static String date, language;
    /**
     * Filled once from the server response and never filtered itself.
     */
    final List<SpecalistRespModel.NetworkHcpList> all = new ArrayList<>();
    /**
     * The adapter is given this same list object, so filter edits it in place and then notifies
     * the adapter.
     */
    final List<SpecalistRespModel.NetworkHcpList> shown = new ArrayList<>();
    NewSearchDoctorsAdapter adapter;
    TextView txtNoProviders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_doctors);
        title.setText(getLocalizedString("kTextFindDoctor", "Find a Doctor"));
        if (getIntent().getBooleanExtra("RequestClinicVisit", false)) {
            isTranslateNeeded = getIntent().getBooleanExtra("isTranslateNeeded", false);
            date = getIntent().getStringExtra("date");
            language = getIntent().getStringExtra("language");
        } else {
            isTranslateNeeded = null;
            date = null;
            language = null;
        }
        txtNoProviders = findViewById(R.id.txtNoProviders);
        RecyclerView rvDoctors = findViewById(R.id.rvDoctors);
        rvDoctors.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewSearchDoctorsAdapter(shown, this);
        rvDoctors.setAdapter(adapter);
        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgBack.setOnClickListener(v -> finish());
        ParkSpecalistModel request = new ParkSpecalistModel();
        // The request names the clinic ID saved in preferences.
        request.setClinicID(restorePreferences("clinicID"));
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        ApiClient.buildService(this).getspecalitylist(request).enqueue(new Callback<SpecalistRespModel>() {
            @Override
            public void onResponse(Call<SpecalistRespModel> call, Response<SpecalistRespModel> response) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // A missing body or list adds nothing. filter("") still runs, so the
                    // no-providers text shows.
                    if (response.isSuccessful() && response.body() != null && response.body().getNetworkHcpList() != null) {
                        all.addAll(response.body().getNetworkHcpList());
                    }
                    filter("");
                });
            }

            @Override
            public void onFailure(Call<SpecalistRespModel> call, Throwable t) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // A network failure only shows the message; the list stays empty.
                    Toast.makeText(NewSearchDoctorsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    void filter(String text) {
        // Matching is a case-insensitive substring test on the name and specialties joined by a
        // space. For example, "card" matches a provider whose specialties read "Cardiology". An
        // empty or all-blank search keeps every provider.
        String term = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (SpecalistRespModel.NetworkHcpList p : all) {
            String words = (p.getName() + " " + p.getSpecialties()).toLowerCase(Locale.ROOT);
            if (term.isEmpty() || words.contains(term)) shown.add(p);
        }
        adapter.notifyDataSetChanged();
        txtNoProviders.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

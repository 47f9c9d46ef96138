/*
 * Loads a clinic's providers, narrowed to a specialty when one is given, and lists them. onCreate
 * picks the clinic id, sets the title and builds the request. It shows a loading message and sends
 * the call asynchronously. The callback dismisses the loading message on both paths. On a response
 * it always installs an adapter and shows the empty label when there are no rows; on a failure it
 * only shows a toast.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.newiVisit.SpecalistAdapter;
import com.jalmeren.jalmeren.model.ParkSpecalistModel;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The clinic's providers (HealthcareProvider/NetworkHcp/List), of the specialty picked
 * (currentSpeciality) when there is one; a row opens the provider's page to book (also to
 * reschedule an appointment: toReSchedule goes on from this screen's intent).
 */
public class ProviderList extends BaseNewView {

    RecyclerView rvProviders;
    TextView txtNoProviders;
    String clinicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_list);
        // The "clinicId" extra wins when present; otherwise the stored "clinicID" preference is
        // used. The same id goes into the request and, later, into each row's adapter.
        clinicId = getIntent().hasExtra("clinicId") ? getIntent().getStringExtra("clinicId") : restorePreferences("clinicID");
        String specialty = getIntent().getStringExtra("currentSpeciality");
        // With no specialty extra the title falls back to the localized "Providers", and the
        // request's specialty stays null.
        title.setText(specialty != null ? specialty : getLocalizedString("kTextProviders", "Providers"));
        rvProviders = findViewById(R.id.rvProviders);
        rvProviders.setLayoutManager(new LinearLayoutManager(this));
        txtNoProviders = findViewById(R.id.txtNoProviders);
        imgBack.setOnClickListener(v -> finish());
        ParkSpecalistModel request = new ParkSpecalistModel();
        request.setClinicID(clinicId);
        request.setSpecialty(specialty);
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        // The call is asynchronous, so the loading message shown just before must be dismissed in
        // both onResponse and onFailure, or it would stay on screen.
        ApiClient.buildService(this).getspecalitylist(request).enqueue(new Callback<SpecalistRespModel>() {
            @Override
            public void onResponse(Call<SpecalistRespModel> call, Response<SpecalistRespModel> response) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // An unsuccessful response, an empty body or a null list all leave this list
                    // empty. The adapter is still set and the no-providers label appears, with no
                    // null dereference.
                    List<SpecalistRespModel.NetworkHcpList> providers = new ArrayList<>();
                    if (response.isSuccessful() && response.body() != null && response.body().getNetworkHcpList() != null) {
                        providers.addAll(response.body().getNetworkHcpList());
                    }
                    rvProviders.setAdapter(new SpecalistAdapter(providers, ProviderList.this, false, clinicId, false, false, null));
                    // The label is visible only when the list is empty, and hidden otherwise, so
                    // reloading cannot leave a stale label.
                    txtNoProviders.setVisibility(providers.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFailure(Call<SpecalistRespModel> call, Throwable t) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // After a failure no adapter is set and the empty label keeps its layout
                    // visibility; the toast with the throwable's message is the only signal.
                    Toast.makeText(ProviderList.this, t.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }
}

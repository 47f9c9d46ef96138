package com.jalmeren.jalmeren.activities.newassessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.newassessment.DependantListAdapter;
import com.jalmeren.jalmeren.listener.DependantDetailInterface;
import com.jalmeren.jalmeren.model.AddDependant;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Whom the visit is for: the user or one of their dependents (DependentResources/List). The choice
 * becomes Engine.currentDependentData and the visit goes on to pick its assessment (NewSymptoms),
 * for a dependent with its username as patientId. Edit shows each row's delete
 * (DependentResources/DeleteDependent).
 */
public class DependantListactivity extends BaseNewView implements DependantDetailInterface {

    public static boolean isEdit;
    ApiEndpointInterface apiService;
    ListView lvDependants;
    TextView txtNoDependants;
    final List<DependentenList.Lists> dependents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dependant_list);
        apiService = ApiClient.buildService(this);
        isEdit = false;
        title.setText(getLocalizedString("kTextWhoIsThisVisitFor", "Who is this visit for?"));
        lvDependants = findViewById(R.id.lvDependants);
        txtNoDependants = findViewById(R.id.txtNoDependants);
        findViewById(R.id.btnMyself).setOnClickListener(v -> startVisit(null));
        txtEdit.setVisibility(View.VISIBLE);
        txtEdit.setText(getLocalizedString("kEdit", "Edit"));
        txtEdit.setOnClickListener(v -> {
            isEdit = !isEdit;
            txtEdit.setText(isEdit ? getLocalizedString("kDone", "Done") : getLocalizedString("kEdit", "Edit"));
            if (lvDependants.getAdapter() != null) ((DependantListAdapter) lvDependants.getAdapter()).notifyDataSetChanged();
        });
        imgBack.setOnClickListener(v -> finish());
        load();
    }

    void load() {
        apiService.getdependent(restorePreferences("user_iD")).enqueue(new Callback<DependentenList>() {
            @Override
            public void onResponse(Call<DependentenList> call, Response<DependentenList> response) {
                runOnUiThread(() -> {
                    dependents.clear();
                    if (response.isSuccessful() && response.body() != null && response.body().getList() != null) {
                        dependents.addAll(response.body().getList());
                    }
                    // the adapter has a view type per row, so an empty list gets none
                    lvDependants.setAdapter(dependents.isEmpty() ? null
                            : new DependantListAdapter(DependantListactivity.this, dependents, DependantListactivity.this, getIntent()));
                    txtNoDependants.setVisibility(dependents.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFailure(Call<DependentenList> call, Throwable t) {
                runOnUiThread(() -> Toast.makeText(DependantListactivity.this, t.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    void startVisit(DependentenList.Lists dependent) {
        Engine.getInstance().currentDependentData = dependent;
        Intent intent = new Intent(this, NewSymptoms.class);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        if (dependent != null) intent.putExtra("patientId", dependent.getUsername());
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickDependant(int position) {
        startVisit(dependents.get(position));
    }

    @Override
    public void onDeleteDependant(int position) {
        AddDependant delete = new AddDependant();
        delete.setUserID(restorePreferences("user_iD"));
        delete.setUsername(dependents.get(position).getUsername());
        apiService.deletedependant(delete).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                runOnUiThread(() -> load());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(() -> Toast.makeText(DependantListactivity.this, t.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }
}

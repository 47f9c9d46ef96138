package com.jalmeren.jalmeren.activities.newassessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.newassessment.NewSymptomsAdapter;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "What brings you in": the clinic's assessments for patients (Protocol/Get), searchable by name or
 * description; the picked one starts its questions with the caller's visit extras.
 */
public class NewSymptoms extends BaseNewView {

    ServiceHandler serviceHandler;
    ListView symptomsList;
    NewSymptomsAdapter adapter;
    String clinicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_symptoms);
        serviceHandler = new ServiceHandler(this);
        title.setText(getLocalizedString("kTextWhatBringsYouIn", "What brings you in?"));
        clinicId = getIntent().hasExtra("clinicId") ? getIntent().getStringExtra("clinicId") : restorePreferences("clinicID");
        symptomsList = findViewById(R.id.symptoms_list);
        ((TextView) findViewById(R.id.next_tooltip)).setVisibility(View.GONE);
        ((EditText) findViewById(R.id.Searchlist)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        symptomsList.setOnItemClickListener((parent, view, position, id) -> open(NewSymptomsAdapter.symptomslist.get(position)));
        imgBack.setOnClickListener(v -> finish());
        load();
    }

    void load() {
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getProtocol(restorePreferences("user_iD"), clinicId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                List<ProtocolListResponseModal.Lists> protocols = new ArrayList<>();
                ProtocolListResponseModal model = (ProtocolListResponseModal) data;
                if (model.getList() != null) {
                    for (ProtocolListResponseModal.Lists p : model.getList()) {
                        if (p.isPatient() && p.isOnline() && !p.getName().startsWith("$") && !p.getName().startsWith("*")) protocols.add(p);
                    }
                }
                adapter = new NewSymptomsAdapter(NewSymptoms.this, protocols);
                symptomsList.setAdapter(adapter);
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(NewSymptoms.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    void open(ProtocolListResponseModal.Lists protocol) {
        storePreferences("Encounter_assessments", protocol.getName());
        storePreferences("Protocol_ID", String.valueOf(protocol.getId()));
        Intent intent = new Intent(this, QuestionsAssessment.class);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        intent.putExtra("IllnessID", protocol.getId());
        intent.putExtra("assessmentname", protocol.getName());
        intent.putExtra("clinicId", clinicId);
        startActivity(intent);
    }
}

package com.jalmeren.jalmeren.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.ReassigningActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.SFTPPrescriptionActivity;
import com.jalmeren.jalmeren.activities.newview.PrescriptionsActivity;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The web screen the provider side and the assessments open for documents and reports; it takes
 * the same "title", "showtitle" and "url" extras as WebViewActivity. Given an "Encounter" it is the
 * provider's case screen: the case's details page ("url") with the way on to the visit note and to
 * reassignment (the encounter lists, "fromProvider" the category), or with "isEPrescribe" to the
 * e-prescription (a patient's past visit). When the case changed on a screen opened from here, the
 * page is loaded again and "refresh" is handed back.
 */
public class WebViewcustom extends WebViewActivity {
    static final int REQUEST_CASE = 1;
    Encounters.EncounterList encounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encounter = (Encounters.EncounterList) getIntent().getSerializableExtra("Encounter");
        if (encounter == null)
            return;
        findViewById(R.id.webCaseActions).setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("isEPrescribe", false)) {
            // the clinic's custom e-prescription when it has one, else the drug search's
            show(R.id.webEPrescribe, TextUtils.isEmpty(Engine.getInstance().SFTPPres)
                    ? PrescriptionsActivity.class : SFTPPrescriptionActivity.class);
        } else if (!(getIntent().getExtras().get("fromProvider") instanceof Boolean)) {
            show(R.id.webVisitNote, ProviderNotesActivity.class).putExtra("Notes", true);
            show(R.id.webReassign, ReassigningActivity.class).putExtra("type", getIntent().getIntExtra("fromProvider", 0));
        }
    }

    /** shows the button that opens the screen with the case as it is now; returns its intent for the screen's own extras */
    private Intent show(int button, Class<?> screen) {
        Intent intent = new Intent(this, screen);
        View view = findViewById(button);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> startActivityForResult(intent.putExtra("Encounter", encounter), REQUEST_CASE));
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CASE)
            return;
        ApiClient.buildService(this).getencounterForProvider(restorePreferences("user_iD"), String.valueOf(encounter.getEncounterID()))
                .enqueue(new Callback<Encounters.EncounterList>() {
                    @Override
                    public void onResponse(Call<Encounters.EncounterList> call, Response<Encounters.EncounterList> response) {
                        Encounters.EncounterList now = response.body();
                        if (now == null || (Objects.equals(now.getresponseVisitSummary(), encounter.getresponseVisitSummary())
                                && Objects.equals(now.getAttendingProviderID(), encounter.getAttendingProviderID())))
                            return;
                        encounter = now;
                        setResult(RESULT_OK, new Intent().putExtra("refresh", true));
                        webView.loadUrl(getIntent().getStringExtra("url"));
                    }

                    @Override
                    public void onFailure(Call<Encounters.EncounterList> call, Throwable t) {
                    }
                });
    }
}

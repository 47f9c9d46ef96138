/*
 * Shows one searchable list, chosen by the launching intent's extras, and returns the user's pick
 * to the caller. onCreate picks the title and the source: fixed string arrays, time zone ids,
 * stored company codes, the state JSON, ISO countries, or a clinic or plans list fetched from the
 * server. Lists of NotificationGuides go through CountryStateAdapter and plans through
 * SubscriptionsAdapter; either adapter calls back countryvalue, which builds the result intent.
 * The search box filters whichever adapter is set.
 */
package com.jalmeren.jalmeren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.CountryInterface;
import com.jalmeren.jalmeren.adapters.CountryStateAdapter;
import com.jalmeren.jalmeren.adapters.SubscriptionsAdapter;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.ClinicList;
import com.jalmeren.jalmeren.model.NotificationGuides;
import com.jalmeren.jalmeren.model.Subscriptions;
import com.jalmeren.jalmeren.model.SubscriptionsModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list picker that registration and the profile open for a result. The extra names the list:
 * isState (true: US states, false: countries), isNationalities, isTimeZone, isCompanyCode,
 * isClinicSelection / ispractise (the clinic's practices), issubscription (the clinic's plans,
 * with clininId, userId, companyCodes) and isnotification (notification channels). The pick
 * returns "state" (the shown value, a state's abbreviation) and "id"; a plan also returns
 * "percentage" (result code 548). Skip on the plans returns result code 101.
 */
public class CountryState extends Activity implements CountryInterface {

    /**
     * RESULT_NOTIFICATION marks a notification-channel pick, so its caller can tell it apart from
     * the other list results.
     */
    static final int RESULT_SKIP = 101;
    static final int RESULT_NOTIFICATION = 129;

    ListView listCountryState;
    EditText edtSearch;
    TextView txtTitle, txtSkip;
    CountryStateAdapter countryStateAdapter;
    SubscriptionsAdapter subscriptionsAdapter;
    /**
     * Holds the plans last loaded, so countryvalue can look up the chosen plan's discount by id;
     * it stays empty until the plans reply arrives.
     */
    List<Subscriptions> subscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_state);
        listCountryState = findViewById(R.id.listCountryState);
        edtSearch = findViewById(R.id.edtSearch);
        txtTitle = findViewById(R.id.txtTitle);
        txtSkip = findViewById(R.id.txtSkip);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        // Skip returns an empty state, so callers reading "state" get a non-null value.
        txtSkip.setOnClickListener(v -> {
            setResult(RESULT_SKIP, new Intent().putExtra("state", ""));
            finish();
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the list adapter when one exists, else the plans adapter; typing before
                // either list has loaded does nothing.
                if (countryStateAdapter != null)
                    countryStateAdapter.getFilter().filter(s.toString());
                else if (subscriptionsAdapter != null)
                    subscriptionsAdapter.getFilter().filter(s.toString());
            }
        });
        Intent intent = getIntent();
        // This is the value already chosen, matched against item titles in showList to mark it. An
        // absent extra gives an empty string, which titles() never produces.
        String selected = intent.hasExtra("selected") ? intent.getStringExtra("selected") : "";
        // The extras are tested in this order, so an intent carrying several uses the first match.
        // isState is read as a boolean, so isState=false falls through to the country list.
        if (intent.hasExtra("issubscription")) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kSubscription", "Subscription"));
            txtSkip.setVisibility(View.VISIBLE);
            loadSubscriptions();
        } else if (intent.hasExtra("isClinicSelection") || intent.hasExtra("ispractise")) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kSelectPractice", "Select Practice"));
            loadClinics(selected);
        } else if (intent.hasExtra("isNationalities")) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kNationality", "Nationality"));
            showList(titles(getResources().getStringArray(R.array.nationalities)), "", selected);
        } else if (intent.hasExtra("isTimeZone")) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kTimeZone", "Time Zone"));
            showList(titles(TimeZone.getAvailableIDs()), "", selected);
        } else if (intent.hasExtra("isCompanyCode")) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kCompany", "Company"));
            String codes = Engine.getInstance().restorePreferences(this, "codesCompanyCodes");
            // Company codes are stored as one comma-separated preference; for example, "A, B"
            // yields items A and B, each trimmed and used as both title and id.
            showList(titles(codes.isEmpty() ? new String[0] : codes.split(",")), "companyCode", selected);
        } else if (intent.hasExtra("isnotification")) {
            // Strips the colon and trims, so the default "Notification: " shows as "Notification".
            txtTitle.setText(Engine.getInstance().getLocalizedString("kNotification", "Notification: ").replace(":", "").trim());
            showList(titles(getResources().getStringArray(R.array.notification_channels)), "", selected);
        } else if (intent.getBooleanExtra("isState", false)) {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kState", "State"));
            showList(states(), "", selected);
        } else {
            txtTitle.setText(Engine.getInstance().getLocalizedString("kCountry", "Country"));
            // The "country" and "companyCode" tags reach the adapter as isFrom; the other lists
            // pass an empty tag.
            showList(countries(), "country", selected);
        }
    }

    /**
     * Turns raw strings into items whose title and id are the same trimmed text, skipping blank
     * entries.
     */
    private List<NotificationGuides> titles(String[] values) {
        List<NotificationGuides> list = new ArrayList<>();
        for (String value : values) {
            if (!value.trim().isEmpty())
                list.add(item(value.trim(), value.trim()));
        }
        return list;
    }

    private NotificationGuides item(String title, String id) {
        NotificationGuides guide = new NotificationGuides();
        guide.setTitle(title);
        guide.setId(id);
        return guide;
    }

    /**
     * The US states of Engine.jsonstate: the name is shown, the abbreviation is returned.
     */
    private List<NotificationGuides> states() {
        List<NotificationGuides> list = new ArrayList<>();
        try {
            // A malformed jsonstate, or an entry without name or abbreviation, stops the loop; the
            // items read before the error are kept and shown.
            JSONArray array = new JSONArray(Engine.getInstance().jsonstate);
            for (int i = 0; i < array.length(); i++) {
                JSONObject state = array.getJSONObject(i);
                list.add(item(state.getString("name"), state.getString("abbreviation")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds English country names from the ISO codes and sorts them alphabetically; each name is
     * both the shown title and the returned id.
     */
    private List<NotificationGuides> countries() {
        List<String> names = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        java.util.Collections.sort(names);
        return titles(names.toArray(new String[0]));
    }

    /**
     * Marks the last item whose title equals selected, or -1 if none, and replaces any earlier
     * list adapter; if titles repeat, the last match wins.
     */
    private void showList(List<NotificationGuides> list, String isFrom, String selected) {
        int selectedItem = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equals(selected))
                selectedItem = i;
        }
        countryStateAdapter = new CountryStateAdapter(true, isFrom, this, list, selectedItem, this);
        listCountryState.setAdapter(countryStateAdapter);
    }

    /**
     * The practices of the clinic (Clinics/List), each a clinic whose config names it.
     */
    private void loadClinics(String selected) {
        // Empty stored clinic or user ids fall back to a fixed clinic id and "0", so the request
        // is always sent.
        ApiEndpointInterface apiService = ApiClient.buildService(this);
        String clinicId = Engine.getInstance().restorePreferences(this, "clinicID");
        if (clinicId.isEmpty())
            clinicId = "100567";
        String userId = Engine.getInstance().restorePreferences(this, "user_iD");
        if (userId.isEmpty())
            userId = "0";
        Engine.getInstance().showLoading(this, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // The user id fills both of the call's last two arguments.
        apiService.getcliniclist(clinicId, userId, userId).enqueue(new Callback<ClinicList>() {
            @Override
            public void onResponse(Call<ClinicList> call, Response<ClinicList> response) {
                Engine.getInstance().dismissLoading();
                List<NotificationGuides> list = new ArrayList<>();
                // A failed status or an empty body still shows an empty list rather than an error.
                if (response.isSuccessful() && response.body() != null && response.body().getList() != null) {
                    for (ClinicDetails clinic : response.body().getList()) {
                        // The clinic id is the fallback title. A config JSON with a "name"
                        // replaces it, and a config that fails to parse keeps the id; either way
                        // the id is what a pick returns.
                        String name = clinic.getClinicID();
                        try {
                            JSONObject config = new JSONObject(clinic.getClinicConfig());
                            if (config.has("name"))
                                name = config.getString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(item(name, clinic.getClinicID()));
                    }
                }
                showList(list, "", selected);
            }

            @Override
            public void onFailure(Call<ClinicList> call, Throwable t) {
                Engine.getInstance().dismissLoading();
                // On a network failure the loading dialog is closed and the message shown; no list
                // adapter is set, so search does nothing.
                Toast.makeText(CountryState.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadSubscriptions() {
        Intent intent = getIntent();
        // An absent or empty clinic extra falls back to the same fixed id as loadClinics, and
        // absent company codes become "*".
        String clinicId = intent.getStringExtra("clininId");
        if (clinicId == null || clinicId.isEmpty())
            clinicId = "100567";
        // Uses the userId extra when present, else the stored login user id.
        String userId = intent.hasExtra("userId") ? intent.getStringExtra("userId")
                : Engine.getInstance().restorePreferences(this, "loginUserId");
        String codes = intent.getStringExtra("companyCodes");
        if (codes == null || codes.isEmpty())
            codes = "*";
        String oldPlan = intent.hasExtra("subscriptionPlanName") ? intent.getStringExtra("subscriptionPlanName") : "";
        // The presence of the plan-name extra, not its value, decides the flow: without it the
        // adapter is told this is registration, and with it the current plan is passed as oldPlan.
        boolean fromRegistration = !intent.hasExtra("subscriptionPlanName");
        Engine.getInstance().showLoading(this, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        ApiClient.buildService(this).getSubscriptions(clinicId, userId, codes).enqueue(new Callback<SubscriptionsModel>() {
            @Override
            public void onResponse(Call<SubscriptionsModel> call, Response<SubscriptionsModel> response) {
                Engine.getInstance().dismissLoading();
                // Replaces the list on each reply, so countryvalue searches only the plans now
                // shown.
                subscriptions = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getList() != null)
                    subscriptions.addAll(response.body().getList());
                subscriptionsAdapter = new SubscriptionsAdapter(CountryState.this, subscriptions, CountryState.this, fromRegistration, oldPlan);
                listCountryState.setAdapter(subscriptionsAdapter);
            }

            @Override
            public void onFailure(Call<SubscriptionsModel> call, Throwable t) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(CountryState.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Either adapter calls this with the picked item's title and id. States return the
     * abbreviation as "state", everything else returns the title, and "id" is always the value.
     */
    @Override
    public void countryvalue(String name, String value, int image) {
        Intent data = new Intent();
        data.putExtra("state", getIntent().getBooleanExtra("isState", false) ? value : name);
        data.putExtra("id", value);
        int resultCode = RESULT_OK;
        if (getIntent().hasExtra("issubscription")) {
            // Finds the plan whose id, as text, equals the picked value and adds its discount as
            // text; with duplicate ids the last one wins, and no match leaves percentage absent.
            for (Subscriptions plan : subscriptions) {
                if (String.valueOf(plan.getId()).equals(value))
                    data.putExtra("percentage", String.valueOf(plan.getPercentDiscount()));
            }
            resultCode = 548;
        } else if (getIntent().hasExtra("isnotification")) {
            resultCode = RESULT_NOTIFICATION;
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The pickers' callers read "state" from the result without a null check; a plan
        // picker left with Back returns no data, so registration moves past the plans.
        if (getIntent().hasExtra("issubscription"))
            setResult(RESULT_CANCELED);
        else
            setResult(RESULT_CANCELED, new Intent().putExtra("state", ""));
        // The result must be set before super.onBackPressed, which finishes the activity and
        // delivers it.
        super.onBackPressed();
    }
}

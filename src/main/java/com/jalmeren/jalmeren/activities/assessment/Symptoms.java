/*
 * Shows a searchable list of symptoms fetched from a web service and passes the chosen ones on to
 * the Assesment screen. onCreate wires the views and action bar, copies incoming extras, builds a
 * Retrofit client and calls callAPi, whose callback installs a SymptomsAdapter on the list. The
 * search box filters through that adapter once it exists. next() reads the selection from the
 * adapter's static orginalsymptomslist, not from the list view, stores the chosen ids and names in
 * preferences, and starts the next activity with the ids and the copied extras.
 */
package com.jalmeren.jalmeren.activities.assessment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.adapters.assessment.SymptomsAdapter;
import com.jalmeren.jalmeren.model.SymptomsList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Symptoms extends BaseView{

	
	HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
	ApiEndpointInterface apiService;
	
	ListView symptoms_list;
	EditText Searchlist;
	TextView next_tooltip;
	SymptomsAdapter symptomsAdapter;
	
	Retrofit retrofit;
	
	Context context;
	/**
	 * String copies of the launching intent's extras, filled in onCreate and sent on by next() to
	 * the Assesment screen.
	 */
	HashMap<String, String> activityParams = new HashMap<>();
	String BASE_URL,TokenID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BASE_URL = "https://www.service.example/ivisit.ComV5.00/resources/GGH/GGHGet/";
		setContentView(R.layout.activity_my_symptoms);
		context = this;
		viewinitiator();
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.a1c_center);

		((TextView) (getActionBar().getCustomView()
				.findViewById(R.id.a1c_label)))
				.setText(Html.fromHtml("<center><font color=\"#ffffff\">Symptoms</font></center>"));
		ImageView onmenu = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.onmenu);
		TextView next_label = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.next_label);

		onmenu.setVisibility(View.GONE);
		next_label.setVisibility(View.VISIBLE);
		next_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();

			}
		});

		// Extras are copied only when the intent carries PrevisitActivity, and each value is
		// stored with toString(), so numbers and flags reach the next screen as strings.
		if (getIntent().hasExtra("PrevisitActivity")) {
			Bundle extras = getIntent().getExtras();
			for (String key : extras.keySet()) {
				Object value = getIntent().getExtras().get(key);
				activityParams.put(key, value.toString());
			}
		}
		
		// The token saved under SympTokenID is read here, before callAPi, because it is the only
		// argument of the symptomList request.
		TokenID = restorePreferences("SympTokenID");

		// Logging is off, so request and response bodies, including the token passed to
		// symptomList, are not written to the device log.
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		// Connecting, writing and reading may each take up to 30 seconds before the call fails and
		// onFailure runs.
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(interceptor)
				.connectTimeout(30,TimeUnit.SECONDS)
				.writeTimeout(30,TimeUnit.SECONDS)
				.readTimeout(30,TimeUnit.SECONDS)
				.build();
		retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		// apiService must exist before callAPi runs, and viewinitiator must already have found
		// symptoms_list, because the response callback sets its adapter.
		apiService = retrofit.create(ApiEndpointInterface.class);
        callAPi();
	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	protected void permission(String yesorno) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are matched by title text rather than by id, so only an item titled next, in
		// any letter case, reaches next().
		if (item.getTitle().toString().equalsIgnoreCase("next")) {

			next();
		}
		return false;
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}

	@Override
	protected void handleDateEntry(Calendar calendar) {
		
	}

	/**
	 * Looks up the views and attaches the search watcher; it must run after setContentView,
	 * because findViewById searches that layout.
	 */
	void viewinitiator() {
		symptoms_list = (ListView) findViewById(R.id.symptoms_list);
		Searchlist = (EditText) findViewById(R.id.Searchlist);
		next_tooltip = (TextView) findViewById(R.id.next_tooltip);

		Searchlist.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing can start before the symptom request returns, so filtering is skipped
				// while symptomsAdapter is still null; each keystroke refilters with the whole
				// current text.
				if (symptomsAdapter != null)
					symptomsAdapter.getFilter().filter(s.toString());
			}
		});
	}

    /**
     * Fetches the symptom list asynchronously. The loading dialog shown here is dismissed on both
     * success and failure, and a non-success status gets the same toast as a network failure.
     */
    void callAPi(){
		showLoading("Getting Symptoms");
		Call<List<SymptomsList>> getToken = apiService.symptomList(TokenID);
		getToken.enqueue(new Callback<List<SymptomsList>>() {
			@Override
			public void onResponse(Call<List<SymptomsList>> call, Response<List<SymptomsList>> response) {
				dismissLoading();
				if(response.isSuccessful()) {
					List<SymptomsList> symptomsLists = response.body();
					// A new adapter replaces any earlier one, so a repeated call resets the list
					// that is shown.
					symptomsAdapter = new SymptomsAdapter(Symptoms.this, symptomsLists);
					symptoms_list.setAdapter(symptomsAdapter);

				}else{
					Toast.makeText(Symptoms.this, Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong","Something went wrong, Try again"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<List<SymptomsList>> call, Throwable t) {
				dismissLoading();
				Toast.makeText(Symptoms.this,  Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong","Something went wrong, Try again"), Toast.LENGTH_LONG).show();
			}
		});
	}

	void next() {
		String response,symptomNames;
		response = "";
		symptomNames = "";
		// Walks the adapter's full static list rather than the filtered view, so a selected
		// symptom still counts when the current search hides it. For selected items with ids 3 and
		// 7 named Fever and Cough, response becomes 3,7 and symptomNames becomes "Fever","Cough".
		for (int i = 0; i < SymptomsAdapter.orginalsymptomslist.size(); i++) {
			if (SymptomsAdapter.orginalsymptomslist.get(i).isselcted()) {
				if (!response.equals("")) {
					response += ","
							+ SymptomsAdapter.orginalsymptomslist.get(i)
							.getId();
				} else {
					response = SymptomsAdapter.orginalsymptomslist.get(i).getId();
				}
                if(symptomNames.equals("")){
                    symptomNames = "\"" + SymptomsAdapter.orginalsymptomslist.get(i).getName() + "\"";
                }else{
                    symptomNames += ",\"" + SymptomsAdapter.orginalsymptomslist.get(i).getName() + "\"";
                }
			}
		}
		// Both preferences are written even when nothing is selected; they then hold an empty id
		// string and {"symptoms":[]}.
		storePreferences("Encounter_Symptoms","{\"symptoms\":["+symptomNames+"]}");
		storePreferences("Symptoms_IDs", response);
		if (response.length() != 0) {
			Intent nextScreen = new Intent(this, Assesment.class);
			nextScreen.putExtra("sympid", response);
			// Extras are forwarded only when more than one was copied; a single copied extra is
			// not passed on.
			if (activityParams.size() > 1) {
				for (String key : activityParams.keySet()) {
					nextScreen.putExtra(key, activityParams.get(key).toString());
				}

			}
			startActivity(nextScreen);
		} else {

			Toast.makeText(context, "Please select at least one symptom",
					Toast.LENGTH_LONG).show();
		}
	}
	
}

/*
 * Lists the assessments that match the symptom IDs passed in the "sympid" extra and opens
 * QuestionsAssessment for the one tapped. onCreate builds a custom action bar with a home button
 * and reads the target IDs. When the intent has "PrevisitActivity", it copies every other extra
 * into activityParams, then wires the list and calls the matching service. The returned list is
 * both the adapter data and the symptoms field that item clicks read. Each click passes the item's
 * id and name, plus the forwarded params, and stores the name under "Encounter_assessments".
 */
package com.jalmeren.jalmeren.activities.assessment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.adapters.assessment.AssessmentAdapter;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.model.AssesmentResponseAPI;
import com.jalmeren.jalmeren.model.AssessmentReqestApi;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class Assesment extends BaseView {

	ListView assessment_list;
	AssessmentAdapter assessmentAdapter;
	String TokenID;
	/**
	 * Holds the name of the last tapped assessment, which is written to preferences before
	 * QuestionsAssessment starts.
	 */
	String assessments="";

	Context context;
	ServiceHandler serviceHandler;

	String BASE_URL;
	Retrofit retrofit;
	HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
	ApiEndpointInterface apiService;
	AssessmentReqestApi assessmentReqestApi;
	String target;
	/**
	 * Set only in the service's onSuccess, together with the adapter, so any row a user can tap
	 * has a matching entry here.
	 */
	List<AssesmentResponseAPI> symptoms;
	HashMap<String,String> activityParams = new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs first so context and serviceHandler exist before callAPi uses them.
		init();
		setContentView(R.layout.activity_assesment);
		// The "SympTokenID" preference becomes the token of the matching request.
		TokenID=restorePreferences("SympTokenID");
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(
				R.layout.a1c_center);
		((TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label))
				.setText(Html.fromHtml("<center><font color=\"#ffffff\">"+"Assessments"+"</font></center>"));
		ImageView menu = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.onmenu);
		ImageView home = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.notifyIcon);
		menu.setVisibility(View.GONE);
		home.setVisibility(View.VISIBLE);
		home.setImageDrawable(getResources().getDrawable(
				R.drawable.home_ico));
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Home clears the activities above OemMain and also finishes this screen.
				Intent intent = new Intent(Assesment.this,
						OemMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		try{
			// A missing extras bundle throws here and is only printed, leaving target null for the
			// request.
			target=getIntent().getExtras().getString("sympid");
		}catch (Exception e){
			e.printStackTrace();
		}
		if (getIntent().hasExtra("PrevisitActivity")) {
			Bundle bundle = getIntent().getExtras();
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);

				if (!key.equals("sympid")) {
					// The "PrevisitActivity" key is itself copied, so the map already holds one
					// entry whenever this branch runs.
					activityParams.put(key, value.toString());
				}
			}
		}
		viewinitiator();
		callAPi();
	}



	private void init() {
		context=this;
		serviceHandler =new ServiceHandler(this);

	}

	void viewinitiator(){
		assessment_list=(ListView)findViewById(R.id.assessment_list);
		assessment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent questions_assessment = new Intent(Assesment.this, QuestionsAssessment.class);
				questions_assessment.putExtra("IllnessID"  ,symptoms.get(position).getId());
				questions_assessment.putExtra("Assessment_name",symptoms.get(position).getName());
				assessments=symptoms.get(position).getName();

				// With size > 1, extras are forwarded only if something besides "PrevisitActivity"
				// was copied; for example, that flag plus one other key gives size 2 and both are
				// passed on.
				if (activityParams.size()>1){
					for (String key : activityParams.keySet()) {
						questions_assessment.putExtra(key, activityParams.get(key).toString());
					}
				}
				storePreferences("Encounter_assessments",assessments);
				startActivity(questions_assessment);
			}
		});
	}
    void callAPi(){
        showLoading("Getting Assessment...");
        assessmentReqestApi =new AssessmentReqestApi();
        // The request asks the "assessment/matchingillnesses" path with type "match" for the
        // selected symptom IDs.
        assessmentReqestApi.setGghPath("assessment/matchingillnesses");
        assessmentReqestApi.setToken(TokenID);
        assessmentReqestApi.setSymptomIds(target);
        assessmentReqestApi.setType("match");

        serviceHandler.assesmentresp(assessmentReqestApi, target, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The listener's data is assumed to be a List<AssesmentResponseAPI>; any other
                // type fails at this cast.
                symptoms = (List<AssesmentResponseAPI>) data;
                assessmentAdapter =new AssessmentAdapter(Assesment.this,symptoms);
                assessment_list.setAdapter(assessmentAdapter);

            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoading();
				// errMsg is not shown; the user sees a generic "Failure" toast and the list stays
				// empty.
				Toast.makeText(Assesment.this, "Failure",Toast.LENGTH_LONG).show();
            }
        });
	}

	/**
	 * These empty overrides satisfy BaseView; this screen needs no permission, clinic, weight,
	 * height or date handling.
	 */
	@Override
	protected void permission(String res) {


	}

	@Override
	protected void clinicreaded(String res) {

	}
	@Override
    protected void handleWeightEntry(String weight) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleDateEntry(Calendar datePicked) {
    }
}

/*
 * Reads one or more comma-separated symptom IDs from the "sympid" extra, asks the server through
 * ServiceHandler for matching assessments, and lists them. Tapping an entry opens
 * QuestionsAssessment with the assessment's id and name, plus every extra this screen was started
 * with. The home icon in the custom action bar goes back to OemMain. The list field symptoms is
 * filled only in the request's success callback, and the click handler reads it from there.
 */
package com.jalmeren.jalmeren.activities.newassessment;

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
import com.jalmeren.jalmeren.adapters.newassessment.NewAssessmentAdapter;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.model.AssessmentReqestApi;
import com.jalmeren.jalmeren.model.NewAssessmentList;
import com.jalmeren.jalmeren.model.NewAssessmentListResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class AssesmentList extends BaseView {

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    Retrofit retrofit;
    String BASE_URL;
    ServiceHandler serviceHandler;
    AssessmentReqestApi assessmentReqestApi;
    Context context;
    String TokenID;

    List<NewAssessmentListResponse.Lists> symptoms;

    NewAssessmentAdapter assessmentAdapter;

    ListView assessment_list;

    String target;

    /**
     * Filled only when the "PrevisitActivity" extra is present: every other extra except "sympid"
     * is copied here as a string.
     */
    HashMap<String, String> activityParams = new HashMap<>();
    String assessments = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so context and serviceHandler exist before anything uses
        // them.
        initials();
        setContentView(R.layout.activity_assesment);
        TokenID = restorePreferences("SympTokenID");
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);
        TextView textView = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        textView.setText(Html
                .fromHtml("<center><font color=\"#ffffff\">Assessments" + "</font></center>"));

        ImageView menu_icon = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);
        ImageView notifyIcon = (ImageView) getActionBar().getCustomView().findViewById(R.id.notifyIcon);
        menu_icon.setVisibility(View.GONE);
        notifyIcon.setVisibility(View.VISIBLE);
        notifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico));
        notifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssesmentList.this, OemMain.class);
                // CLEAR_TOP brings back an OemMain already in the stack and removes the screens
                // above it; finish() also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // With no extras, getExtras() returns null and the exception is caught, so target stays
        // null.
        try {
            target = getIntent().getExtras().getString("sympid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //get all the parameters
        if (getIntent().hasExtra("PrevisitActivity")) {
            Set<String> keys=getIntent().getExtras().keySet();
            for(String key : keys) {
                Object value = getIntent().getExtras().get(key);
                if (!key.equals("sympid"))
                    activityParams.put(key,value.toString());
            }
        }

        // Views are looked up first, so assessment_list exists when the success callback sets its
        // adapter.
        viewinitiator();
        callAPi();
    }

    private void initials() {
        context = this;
        serviceHandler = new ServiceHandler(this);
    }

    void viewinitiator() {
        assessment_list = findViewById(R.id.assessment_list);
        assessment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Position, long arg3) {
                // symptoms is only set once the request succeeds; a tap before that, or after a
                // failure, has no list to read.
                // the caller's visit extras go on to the questions and their end point
                startActivity(new Intent(AssesmentList.this, QuestionsAssessment.class).putExtras(getIntent())
                        .putExtra("IllnessID", symptoms.get(Position).getId())
                        .putExtra("assessmentname", symptoms.get(Position).getName()));
            }
        });
    }

    void callAPi() {
        List<Integer> symptomIds = new ArrayList<>();
        try {
            // "12,7" gives [12, 7] and "5" gives [5]. Parsing stops at the first bad part, so
            // "12,x,7" gives only [12]. A null target throws here, and the request goes out with
            // an empty list.
            if (target.contains(",")) {
                String[] all = target.split(",");
                for (int i = 0; i < all.length; i++) {
                    symptomIds.add(Integer.parseInt(all[i]));
                }
            } else {
                symptomIds.add(Integer.parseInt(target));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this loading indicator, on success and on failure.
        showLoading("Getting Assessment...");
        NewAssessmentList listapi = new NewAssessmentList();
        String userId = restorePreferences("user_iD");
        listapi.setUserID(userId);
        listapi.setAge(100);
        listapi.setGender(0);
        listapi.setSymptomIDs(symptomIds);
        listapi.setClinicID("100567");
        serviceHandler.getassessmentlist(listapi, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                NewAssessmentListResponse assessmentResponse = (NewAssessmentListResponse) response;
                // Replaces the list read by the click handler, so positions in the view match
                // indexes in symptoms.
                symptoms = assessmentResponse.getList();
                assessmentAdapter = new NewAssessmentAdapter(AssesmentList.this, symptoms);
                assessment_list.setAdapter(assessmentAdapter);
            }

            @Override
            public void onFailure(String errorText) {
                dismissLoading();
                // The server's error text is shown as given, and the list stays empty.
                Toast.makeText(AssesmentList.this, errorText, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These callbacks are left empty; this screen does nothing when they fire.
     */
    @Override
    protected void clinicreaded(String result) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void permission(String result) {

    }

}

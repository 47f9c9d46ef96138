/*
 * Shows the lab results of the signed-in user, or of the selected dependent, as a list.
 * onCreateView binds the views in finding, then initials works out which ids to query and calls
 * callApi. callApi fetches the first page of results and fills the RecyclerView through
 * LaboratoryResultAdapter, or shows the "no results" label when the list is empty. On failure only
 * the loading indicator is dismissed.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.LaboratoryResultAdapter;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultRequest;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class LabHistoryFragment extends BaseFragment {

    View view;
    Context context;
    Activity activity;
    NavController navController;

    /**
     * Label shown in place of the list when the response holds no results.
     */
    protected TextView listLabel;
    ImageView imgBack, imgAdd;
    AppCompatTextView txtTitle;
    RecyclerView rvLabResult;

    LaboratoryResultAdapter laboratoryResultAdapter;
    LaboratoryResultResponse labResult;
    ServiceHandler serviceHandler;
    /**
     * loginUserName is sent as the patient id in the request body, and userId goes as a separate
     * argument to the service call. A selected dependent overrides both.
     */
    String loginUserName, userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // finding must run before initials, because initials uses the views and the navController
        // that finding sets.
        view = inflater.inflate(R.layout.fragment_lab_history, container, false);

        finding();

        initials();

        return view;
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, @Nullable ViewGroup parent,
            Bundle savedInstanceState) {
        return null;
    }

    private void finding() {
        // The controller belongs to the parent fragment's navigation host; requireParentFragment
        // throws IllegalStateException if there is no parent fragment.
        navController = NavHostFragment.findNavController(
                LabHistoryFragment.this.requireParentFragment());
        imgBack = view.findViewById(R.id.imgBack);
        imgAdd = view.findViewById(R.id.imgAdd);
        txtTitle = view.findViewById(R.id.txtTitle);
        listLabel = view.findViewById(R.id.listLabel);
        rvLabResult = view.findViewById(R.id.rvLabResult);
    }

    @SuppressLint("ResourceType")
    private void initials() {
        context = getContext();
        activity = getActivity();
        serviceHandler = new ServiceHandler(context);

        rvLabResult.setLayoutManager(new LinearLayoutManager(context));

        listLabel.setText(Engine.getInstance().setLanguageValue("kNoLabResultFound"));
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);
        txtTitle.setText(Engine.getInstance().setLanguageValue("kLabResultTitle"));
        if(getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgAdd.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        // The patient name comes from this fragment's own preference helper, while the user id
        // comes from the Engine's preferences.
        loginUserName = restorePreferences("loginUserName");
        userId = Engine.getInstance().restorePreferences(activity, "user_iD");

        // A dependent's token and username replace the signed-in user's values, but only where the
        // dependent's value is not null.
        if(Engine.getInstance().currentDependentData != null) {
            if(Engine.getInstance().currentDependentData.getToken() != null){
                userId = Engine.getInstance().currentDependentData.getToken();
            }
            if(Engine.getInstance().currentDependentData.getUsername() != null){
                loginUserName = Engine.getInstance().currentDependentData.getUsername();
            }
        }

        // Back always pops the navigation stack; this screen has no "fromHome" check.
        imgBack.setOnClickListener(view -> navController.navigateUp());

        callApi();
    }

    private void callApi() {
        LaboratoryResultRequest laboratoryResultRequest = new LaboratoryResultRequest();
        laboratoryResultRequest.setClinicID(Engine.getInstance().clinicId);
        laboratoryResultRequest.setPatientID(loginUserName);
        // Only the first page is requested, so at most 50 results are shown, and no further page
        // is fetched.
        laboratoryResultRequest.setPageNumber(1);
        laboratoryResultRequest.setPageSize(50);
        // The loading indicator is dismissed in both callbacks below.
        Engine.getInstance().showLoading(activity,
                Engine.getInstance().setLanguageValue("kMsgLoading"));
        serviceHandler.getLaboratoryResult(
                userId, laboratoryResultRequest,
                new DataListener() {
                    @Override
                    public void onSuccess(Object response) {
                        Engine.getInstance().dismissLoading();
                        labResult = (LaboratoryResultResponse) response;

                        // Each successful response creates a new adapter over the returned list
                        // and hides the empty label; an empty list shows the label instead.
                        if (labResult.getList().size() > 0){
                            listLabel.setVisibility(View.GONE);
                            laboratoryResultAdapter = new LaboratoryResultAdapter(
                                    activity, labResult.getList());
                            rvLabResult.setAdapter(laboratoryResultAdapter);
                        } else {
                            listLabel.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Engine.getInstance().dismissLoading();
                    }
                });
    }

    /**
     * No-op; this screen has no date entry and no permission handling.
     */
    @Override
    protected void handleDateEntry(final Calendar cal) {

    }

    @Override
    protected void permission(String message) {

    }
}

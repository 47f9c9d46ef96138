/*
 * Shows the logged-in provider's patients in a searchable list. Each resume builds a Retrofit
 * client, looks up the views and calls callAPi. callAPi picks one of two request models from a
 * saved preference, shows a blocking progress dialog, and fills the list and header count from the
 * response. Typing in the search box feeds the adapter's filter once a successful load has created
 * the adapter.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientRequestModel;
import com.jalmeren.jalmeren.model.ProviderPatients;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PatientFragment extends Fragment {
    View view;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    ApiEndpointInterface apiService;
    ServiceHandler serviceHandler;
    RecyclerView messaging_list;
    ProviderPatientsAdapter providerPatientsAdapter;
    EditText Searchlist;
    String BASE_URL;
    PatientListModel patientListModel;
    private List<PatientListModel.ClinicPatientList> patientList = new ArrayList<>();
    TextView header_txt;
    Retrofit retrofit;
    /**
     * The one dialog tracked at a time; showLoading dismisses the previous one before replacing
     * it, and dismissLoading acts on whatever this holds.
     */
    private CustomProgressDialog progressDialog;
    ImageView onmenu, notifyIcon;

    public PatientFragment() {
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here; finding views and loading data wait until onResume, which needs this
        // view to be set.
        view = inflater.inflate(R.layout.patient_prov_fragment, container, false);

        if (getArguments() != null) {

        }

        return view;
    }



    private void initials() {

        serviceHandler = new ServiceHandler(getContext());
        BASE_URL = "https://www.service.example/ivisit.ComV5.00/resources/";

        // Read, write and connect timeouts are five minutes each, far above the 45-second point at
        // which showLoading offers to give up.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiEndpointInterface.class);

    }

    /**
     * Binds the header and search views, applies the optional custom color, sets localized texts,
     * attaches the search listener and then starts the patient request.
     */
    void viewinitiator() {
        messaging_list = view.findViewById(R.id.messaging_list);
        Searchlist = view.findViewById(R.id.Searchlist);
        notifyIcon = view.findViewById(R.id.notifyIcon);
        onmenu = view.findViewById(R.id.onmenu);
        header_txt = view.findViewById(R.id.header_txt);

        //Set visibilty
        onmenu.setVisibility(View.GONE);
        header_txt.setVisibility(View.VISIBLE);
        // The custom color is applied only when the string resource is exactly "true"; any other
        // value keeps the layout's colors.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            header_txt.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            notifyIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            onmenu.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
        }

        Searchlist.setHint(Engine.getInstance().getLocalizedString("kTextTypeToSearch", "Type to search"));
        header_txt.setText(Engine.getInstance().getLocalizedString("kPatients", "Patients"));

        Searchlist.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after a successful, non-empty load, so typing before
                // that does nothing; each keystroke filters on the full text typed so far.
                if (providerPatientsAdapter != null) {
                    providerPatientsAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });


        callAPi();
    }

    void callAPi() {

        // Shows the blocking dialog before the request so it covers the whole wait; each response
        // and failure path below dismisses it.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        Call<PatientListModel> clinicPatientListModelCall;

        PatientRequestModel patientRequestModel = new PatientRequestModel();
        ProviderPatients providerPatients = new ProviderPatients();

        // The saved flag picks the request: true sends a ProviderPatients body via
        // getProviderPatients, while false or missing sends a PatientRequestModel via
        // getPatientList.
        boolean isPublic = restorePreferencesBoolean("Clinic_publicClinic");

        if (isPublic) {
            providerPatients.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
            providerPatients.setPage(0);
            providerPatients.setName("");
            providerPatients.setUserID(restorePreferences("user_iD"));
            providerPatients.setCount(100);
            providerPatients.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));

            clinicPatientListModelCall = apiService.getProviderPatients(providerPatients);

        } else {
            patientRequestModel.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
            patientRequestModel.setPageNumber(0);
            patientRequestModel.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
            patientRequestModel.setUserID(restorePreferences("user_iD"));
            patientRequestModel.setCount(100);
            patientRequestModel.setIgnoreClinic(true);
            clinicPatientListModelCall = apiService.getPatientList(patientRequestModel);
        }

        clinicPatientListModelCall.enqueue(new Callback<PatientListModel>() {
            @Override
            public void onResponse(Call<PatientListModel> call, Response<PatientListModel> response) {
                // The loading dialog is closed on both success and HTTP error; an HTTP error shows
                // no message and leaves the list as it was.
                if (response.isSuccessful()) {
                    dismissLoading();
                    try {
                        patientListModel = response.body();
                        // If the body is null, this line throws, and the catch below leaves the
                        // previous adapter on screen.
                        patientList = patientListModel.getClinicPatientList();

                        // An empty result leaves the existing adapter and header untouched, so an
                        // earlier list stays visible.
                        if (patientList.size() != 0) {

                            // The response can arrive after the fragment has detached, when
                            // getContext returns null; the views are then left alone.
                            if (getContext() != null) {
                                messaging_list.setLayoutManager(new LinearLayoutManager(getContext()));
                                providerPatientsAdapter = new ProviderPatientsAdapter(getContext(), patientList);
                                messaging_list.setAdapter(providerPatientsAdapter);
                                // The header count comes from getTotal, not from the list size; a
                                // total of 250 with 100 rows returned reads "Patients (250)".
                                header_txt.setText(Engine.getInstance().getLocalizedString("kPatients", "Patients")+" ("+patientListModel.getTotal()+")");
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<PatientListModel> call, Throwable t) {
                dismissLoading();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Reads a string from the private "user" preferences; a missing key gives "", and any
     * exception while reading, such as a null context after detaching, gives null.
     */
    public String restorePreferences(String key) {
        String value;
        try {
            SharedPreferences p = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            value = p.getString(key, "");
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Same store as restorePreferences; a missing key and any read failure both give false, so
     * callAPi falls back to the non-public request.
     */
    public Boolean restorePreferencesBoolean(String key) {
        Boolean bool;
        try {
            SharedPreferences p = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            bool = p.getBoolean(key, false);
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }

    public void showLoading(String msg) {

        // Closes any dialog still showing first, because the field below is overwritten and the
        // old dialog could not be reached afterwards.
        dismissLoading();
        if (getActivity().isFinishing()) {
            return;
        }
        try {
            progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(false);

            final TextView textView = progressDialog.findViewById(com.chaos.view.R.id.message);
            textView.setText(msg);


            progressDialog.show();

            // Handler() binds to the calling thread's looper, so this must run on a looper thread
            // such as the main thread.
            Handler handler = new Handler();
            // After 45000 ms the message changes and the dialog becomes cancellable; nothing
            // removes this callback, so it runs even if the dialog was already dismissed.
            handler.postDelayed(new Runnable() {
                public void run() {
                    textView.setText(Engine.getInstance().getLocalizedString("kMsgRequestIsTakingTooLong", "The request is taking too long.Tap to try again later"));
                    progressDialog.setCancelable(true);

                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling after the timeout closes the whole host activity, not
                            // only the dialog.
                            getActivity().finish();
                        }
                    });
                }
            }, 45000);
        } catch (Exception e) {
            Log.d("[BASE VIEW]", "Unable to show loading");
            e.printStackTrace();
        }


    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: initials creates apiService, which the callAPi at the end of
        // viewinitiator uses. Running both on every resume rebuilds the client and reloads the
        // list each time the fragment returns.
        initials();
        viewinitiator();
    }
}

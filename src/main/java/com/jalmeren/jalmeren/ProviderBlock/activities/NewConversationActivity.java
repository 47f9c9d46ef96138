/*
 * Lets the user pick patients and providers and then opens a messaging screen for them, reusing an
 * existing conversation when one matches. Patients load when the screen opens; providers load the
 * first time their tab is chosen, and after that each tab's adapter is kept and reused. The search
 * box filters only the adapter of the active tab, which isPatient tracks. On Done,
 * createconversation gathers checked rows from both patientList and providersList and looks
 * through Engine's conversationList for a member whose email equals a selected id. It then either
 * opens that conversation or asks the server to create one and opens Messaging_page.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Adapter.PatientsAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.ProvidersAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientRequestModel;
import com.jalmeren.jalmeren.activities.messaging.Messaging_page;
import com.jalmeren.jalmeren.model.ClinicProviderList;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.ReAssignResponse;
import com.jalmeren.jalmeren.model.User;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewConversationActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Replaced by each patient reply. createconversation reads the checked flags from whatever
     * list is held here, together with providersList.
     */
    List<PatientListModel.ClinicPatientList> patientList = new ArrayList<>();
    private PatientsAdapter patientListAdapter;
    Context context;
    EditText edtSearch;

    String BASE_URL;
    ApiEndpointInterface apiService;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    Retrofit retrofit;

    TextView txtCancel, txtHeader, txtDone, txtPatients, txtProviders;
    Activity activity;
    private List<ClinicProviderList> providersList = new ArrayList<>();
    private ProvidersAdapter providersListAdapter;
    /**
     * Which tab is active; the search watcher uses it to choose which adapter to filter.
     */
    boolean isPatient = true;
    private ReAssignResponse specalistRespModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        // findings must run first, because initials colors the header views and sets the layout
        // manager on recyclerView.
        findings();
        initials();
        listeners();
        // The patients tab is the starting tab, so its list loads right away; providers load only
        // on the first switch to their tab.
        getPatients();
    }

    private void initials() {
        context = this;
        activity = this;
        String setCustomColor = getResources().getString(R.string.setCustomColor);
        // The flag is a string resource compared with "true"; any other value keeps the text
        // colors from the layout.
        if (setCustomColor.equals("true")) {
            txtHeader.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtCancel.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtDone.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
        BASE_URL = "https://www.api.example/ivisit.ComV5.00/resources/";

        OkHttpClient client = new OkHttpClient.Builder().build();
        // This single Retrofit instance serves every call made through apiService on this screen.
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        apiService = retrofit.create(ApiEndpointInterface.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void getPatients() {
        Engine.getInstance().showLoading(activity, "Loading...");

        PatientRequestModel getWaitVisitReqModel = new PatientRequestModel();
        getWaitVisitReqModel.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
        getWaitVisitReqModel.setPageNumber(1);
        getWaitVisitReqModel.setIgnoreClinic(true);
        getWaitVisitReqModel.setUserID(Engine.getInstance().restorePreferences(activity, "user_iD"));
        // Page 1 with a count of 1000 asks for up to 1000 patients in one request, and nothing
        // here asks for further pages.
        getWaitVisitReqModel.setCount(1000);
        getWaitVisitReqModel.setProviderID(Engine.getInstance().loginUserId);

        apiService.getPatientList(getWaitVisitReqModel).enqueue(new Callback<PatientListModel>() {
            @Override
            public void onResponse(Call<PatientListModel> call, Response<PatientListModel> response) {
                Engine.getInstance().dismissLoading();
                // Only a successful, non-empty reply installs an adapter. An empty reply, an error
                // code, or a null body (whose NullPointerException the catch absorbs) leaves the
                // earlier adapter in place. On the first load that adapter is still null, so the
                // next tap on the patients tab fetches again.
                if (response.isSuccessful()) {
                    try {
                        patientList = response.body().getClinicPatientList();
                        if (patientList.size() != 0) {
                            patientListAdapter = new PatientsAdapter(context, patientList);
                            recyclerView.setAdapter(patientListAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PatientListModel> call, Throwable t) {
                Engine.getInstance().dismissLoading();
                // A network failure only shows a toast; patientListAdapter stays as it was.
                Toast.makeText(context, "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getProviders() {
        Engine.getInstance().showLoading(activity, "Loading...");
        // Fetches the providers for the clinic id held by Engine.
        final Call<ReAssignResponse> login = apiService.providerList(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
        login.enqueue(new Callback<ReAssignResponse>() {
            @Override
            public void onResponse(Call<ReAssignResponse> call, Response<ReAssignResponse> response) {
                Engine.getInstance().dismissLoading();
                // Every path that yields no providers sets providersListAdapter to null and clears
                // the list. The next tap on the providers tab then fetches again instead of
                // showing an old adapter.
                if (response.isSuccessful()) {

                    specalistRespModel = response.body();
                    if (specalistRespModel.getClinicProviderList() != null) {
                        providersList = specalistRespModel.getClinicProviderList();
                        if (providersList.size() != 0) {
                            providersListAdapter = new ProvidersAdapter(context, providersList);
                            recyclerView.setAdapter(providersListAdapter);
                        } else {
                            providersListAdapter = null;
                            recyclerView.setAdapter(providersListAdapter);
                        }
                    } else {
                        providersListAdapter = null;
                        recyclerView.setAdapter(providersListAdapter);
                    }
                } else {
                    providersListAdapter = null;
                    recyclerView.setAdapter(providersListAdapter);
                }
            }

            @Override
            public void onFailure(Call<ReAssignResponse> call, Throwable t) {
                Engine.getInstance().dismissLoading();
                providersListAdapter = null;
                recyclerView.setAdapter(providersListAdapter);
            }
        });
    }

    /**
     * Collects the selection from both lists, patients first and then providers. Each checked row
     * adds one entry to users, image and name, so the three lists stay parallel. Index 0 of image
     * and name is therefore the first checked patient if there is one, otherwise the first checked
     * provider.
     */
    void createconversation() {
        Engine.getInstance().showLoading(activity, "Loading...");

        HashMap<String, String> map = new HashMap();

        List<String> users = new ArrayList<>();
        List<String> image = new ArrayList<>();
        List<String> name = new ArrayList<>();

        if (patientList != null) {
            for (PatientListModel.ClinicPatientList patient : patientList) {
                if (patient.isChechked()) {
                    users.add(patient.getPatientID());
                    image.add(patient.getImageUrl());
                    name.add(patient.getFirstName() + " " + patient.getLastName());
                }
            }
        }
        if (providersList != null) {
            for (ClinicProviderList provider : providersList) {
                if (provider.isChecked()) {
                    users.add(provider.getProviderID());
                    image.add(provider.getImageUrl());
                    name.add(provider.getName());
                }
            }
        }

        // The map serves only for key lookup. Duplicate ids collapse into one key, although users
        // itself keeps the duplicates.
        for (String id : users) {
            map.put(id, id);
        }

        // Reuse an existing conversation that already contains one of the selected users
        boolean create = true;
        ConversationList existingConversation = null;
        if (Engine.getInstance().conversationList != null) {
            for (ConversationList list : Engine.getInstance().conversationList) {
                // Compares each member's email with the selected ids. The break leaves only the
                // inner loop, so scanning goes on, and when several conversations match, the last
                // match in Engine's list is the one used.
                for (User user : list.getUsers()) {
                    if (user != null && user.getEmail() != null) {
                        if (map.containsKey(user.getEmail())) {
                            create = false;
                            existingConversation = list;
                            break;
                        }
                    }
                }
            }
        }

        // The empty check comes after the scan, so with nothing selected no conversation is reused
        // or created and only the toast appears.
        if (users.size() != 0) {
            if (create) {
                CreateConcersationRequestAPI concersationRequestAPI = new CreateConcersationRequestAPI();
                concersationRequestAPI.setUserID(Engine.getInstance().restorePreferences(activity, "user_iD"));
                concersationRequestAPI.setUsers(users);
                apiService.createconversation(concersationRequestAPI).enqueue(new Callback<ConversationList>() {
                    @Override
                    public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {
                        Engine.getInstance().dismissLoading();
                        if (response.isSuccessful()) {
                            ConversationList listResponse = response.body();
                            // image and name are non-empty here, because users.size() != 0 and all
                            // three lists grow together.
                            moveToMessaginPage(listResponse.getConversationID(), listResponse, image, name);
                            finish();
                        } else if (response.code() == 500) {
                            Toast.makeText(context, "Something problem with this users, Try again later", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConversationList> call, Throwable t) {
                        Engine.getInstance().dismissLoading();
                        Toast.makeText(context, "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Engine.getInstance().dismissLoading();
                if (existingConversation != null) {
                    Intent intent = new Intent(context, Messaging_page.class);
                    intent.putExtra("ConversationID", existingConversation.getConversationID());
                    // The profile image comes from the first member. A conversation with more than
                    // two members is labeled "Group"; otherwise the first member's screen name is
                    // shown.
                    intent.putExtra("profile_image", existingConversation.getUsers().get(0).getImageURL());
                    if (existingConversation.getUsers().size() > 2) {
                        intent.putExtra("user_name", "Group");
                    } else {
                        intent.putExtra("user_name", existingConversation.getUsers().get(0).getScreenName());
                    }
                    intent.putExtra("UserList", existingConversation);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            Engine.getInstance().dismissLoading();
            Toast.makeText(context, "Please select at least one participant", Toast.LENGTH_LONG).show();
        }
    }

    private void moveToMessaginPage(String conversationID, ConversationList list, List<String> image, List<String> users) {
        Intent intent = new Intent(activity, Messaging_page.class);
        // Concatenating with "" turns a null id, image or name into the text "null" rather than a
        // null extra.
        intent.putExtra("ConversationID", "" + conversationID);
        intent.putExtra("profile_image", "" + image.get(0));
        intent.putExtra("user_name", "" + users.get(0));
        // The ConversationList object itself is passed as an extra, so its class must be
        // Serializable or Parcelable.
        intent.putExtra("UserList", list);
        startActivity(intent);
    }

    private void listeners() {
        txtPatients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPatient = true;
                txtPatients.setBackgroundColor(getResources().getColor(R.color.grey_original));
                txtPatients.setTextColor(getResources().getColor(R.color.white));
                txtProviders.setBackgroundColor(getResources().getColor(R.color.white));
                txtProviders.setTextColor(getResources().getColor(R.color.grey_original));
                // A cached adapter is reused without a new request; only a missing adapter
                // triggers getPatients.
                if (patientListAdapter != null) {
                    recyclerView.setAdapter(patientListAdapter);
                } else {
                    getPatients();
                }
                // Clearing the text fires the watcher after isPatient has been updated, so the
                // newly shown adapter is filtered with an empty query.
                edtSearch.setText("");
            }
        });

        txtProviders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPatient = false;
                txtProviders.setBackgroundColor(getResources().getColor(R.color.grey_original));
                txtProviders.setTextColor(getResources().getColor(R.color.white));
                txtPatients.setBackgroundColor(getResources().getColor(R.color.white));
                txtPatients.setTextColor(getResources().getColor(R.color.grey_original));
                // Same caching as the patients tab: a request goes out only while
                // providersListAdapter is null.
                if (providersListAdapter != null) {
                    recyclerView.setAdapter(providersListAdapter);
                } else {
                    getProviders();
                }
                edtSearch.setText("");
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering goes to whichever adapter is active; while that tab has no adapter
                // yet, typing has no effect.
                if (isPatient) {
                    if (patientListAdapter != null) {
                        patientListAdapter.getFilter().filter(edtSearch.getText().toString());
                    }
                } else {
                    if (providersListAdapter != null) {
                        providersListAdapter.getFilter().filter(edtSearch.getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done runs the gather, reuse or create flow; the screen closes only on a
                // successful reuse or create, or on a non-500 error.
                createconversation();
            }
        });
    }

    private void findings() {
        recyclerView = findViewById(R.id.recyclerView);
        txtCancel = findViewById(R.id.txtCancel);
        txtHeader = findViewById(R.id.txtHeader);
        txtDone = findViewById(R.id.txtDone);
        txtPatients = findViewById(R.id.txtPatients);
        txtProviders = findViewById(R.id.txtProviders);
        edtSearch = findViewById(R.id.edtSearch);
    }
}

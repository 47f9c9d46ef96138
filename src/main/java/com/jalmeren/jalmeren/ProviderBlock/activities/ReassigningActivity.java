/*
 * Lists the providers an encounter can be reassigned to, and opens the notes screen for the one
 * the user picks. onCreate builds a Retrofit service, takes the encounter from the launching
 * intent and calls specalistlist. specalistlist sends the encounter's clinic, protocol and
 * location, then fills adapterList with every returned provider except the logged-in user.
 * providerClick reads a position in that same adapterList, writes the chosen provider's ID into
 * the encounter and starts ProviderNotesActivity. Every touch on the screen first restarts the
 * Engine's time handling.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Adapter.ReassigningAdapter;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.ClinicProviderList;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.ReAssignResponse;
import com.jalmeren.jalmeren.model.ReassignRequest;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReassigningActivity extends BaseNewView {

    RecyclerView recyclerView;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private Location location;
    protected String currentCity = "";
    protected String city = "";
    protected String currentState = "";
    protected String state = "";
    protected String currentZipCode = "";
    protected String zipcode = "";
    private Integer itemcount;
    /**
     * Holds the full provider list from the last successful response before filtering.
     */
    private List<ClinicProviderList> networkHcpList = new ArrayList<>();
    /**
     * Holds the filtered list bound to the adapter; positions passed to providerClick index into
     * it, so it must keep the order the adapter shows.
     */
    private List<ClinicProviderList> adapterList = new ArrayList<>();
    protected String currentSpeciality = "";
    protected String categoryID = "";
    protected String taxonomy = "";
    protected String Name = "";
    private ReassigningAdapter parkSpecalistAdapter;
    private ReAssignResponse specalistRespModel;
    /**
     * Deserialized from the "Encounter" extra; specalistlist and providerClick both read it, and
     * providerClick changes its provider IDs before passing it on.
     */
    private Encounters.EncounterList encounter;
    private ApiEndpointInterface apiService;
    TextView txtNoRecord;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reassigning);
        recyclerView = findViewById(R.id.recyclerView);
        txtNoRecord = findViewById(R.id.txtNoRecord);
        // Kept for dispatchTouchEvent, which hands it to Engine on each touch.
        context = this;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so requests and responses are not written
        // out.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connect, write and read may each take up to 30 seconds before the call fails and
        // onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        title.setText(Engine.getInstance().getLocalizedString("kReassign", "Reassign"));

        Retrofit client_new = new Retrofit.Builder().client(client)
                .baseUrl("https://www.telehealth.example/ivisit.ComV5.00/resources/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = client_new.create(ApiEndpointInterface.class);
        // The encounter must come in this extra, because specalistlist, called next, reads its
        // clinic, protocol and location at once.
        if (getIntent().hasExtra("Encounter")) {
            encounter = (Encounters.EncounterList) getIntent().getSerializableExtra("Encounter");

        }
        specalistlist();
    }

    void specalistlist() {
        // Both callbacks close this dialog, so every outcome of the call removes it.
        showLoading("Loading...");
        currentState = Engine.getInstance().getAsString(Engine.getInstance().user_state);

        ReassignRequest request = new ReassignRequest();
        request.setClinicID(encounter.getClinicID());
        request.setProtocolID(encounter.getProtocolID());
        request.setLocation(encounter.getLocation());

        apiService.reAssignProviderList(request).enqueue(new Callback<ReAssignResponse>() {
            @Override
            public void onResponse(Call<ReAssignResponse> call, Response<ReAssignResponse> response) {
                // A response with an unsuccessful HTTP status skips all handling below, and only
                // the loading dialog is closed.
                if (response.isSuccessful()) {
                    specalistRespModel = response.body();
                    itemcount = specalistRespModel.getCount();
                    // A zero count shows the no-record label; a positive count with a null
                    // provider list shows neither the list nor the label.
                    if (itemcount > 0) {
                        if (specalistRespModel.getClinicProviderList() != null) {
                            networkHcpList = specalistRespModel.getClinicProviderList();
                            // Skip the logged-in provider; only other providers can take over the encounter
                            for (int i = 0; i < networkHcpList.size(); i++) {
                                // Provider IDs are compared as strings with the stored login user
                                // ID; for example, three providers of which one is the user leave
                                // two rows, at positions 0 and 1.
                                if (!networkHcpList.get(i).getProviderID().equals(Engine.getInstance().getAsString(Engine.getInstance().loginUserId))) {
                                    adapterList.add(networkHcpList.get(i));
                                }
                            }

                            // The adapter gets this same adapterList instance, so a row's position
                            // maps straight to the provider that providerClick reads.
                            parkSpecalistAdapter = new ReassigningAdapter(adapterList, ReassigningActivity.this, encounter);
                            Context mContext = getApplicationContext();
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(parkSpecalistAdapter);
                        }
                    } else {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ReAssignResponse> call, Throwable t) {
                // On a network error or timeout the dialog closes, and the screen shows neither a
                // list nor the no-record label.
                dismissLoading();
            }
        });
    }

    /**
     * Function to get updated location
     */
    private void setCurrentLocation() {
        // The permission request below is asynchronous, so the location read that follows runs at
        // once with whatever permission is already granted.
        GPSTracker gps = new GPSTracker(this);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(this, perms)) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1344);
        }
        // When no fix is available, latitude and longitude keep their previous values, 0.0 at
        // first, and the geocoder is still asked about them.
        if (gps.canGetLocation) {
            location = gps.getLocation();
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // At most one address is requested; an IOException leaves addresses null, so the city,
            // state and ZIP fields keep their earlier values.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            // Locality, admin area and postal code can each be null in the returned Address.
            currentCity = address.getLocality();
            currentState = address.getAdminArea();
            currentZipCode = address.getPostalCode();
        }
    }


    /**
     * Both the attending and the assigned provider ID are set to the chosen provider before the
     * encounter is passed on. The intent also carries that provider's name, a Notes flag of true,
     * and the launching intent's "type" extra as ReAssign, or 0 when that extra is absent.
     */
    public void providerClick(int position) {
        Intent intent = new Intent(this, ProviderNotesActivity.class);
        encounter.setAttendingProviderID(adapterList.get(position).getProviderID());
        encounter.setProviderID(adapterList.get(position).getProviderID());
        intent.putExtra("Encounter", encounter);
        intent.putExtra("reassignProvider", adapterList.get(position).getName());
        intent.putExtra("Notes", true);
        intent.putExtra("ReAssign", getIntent().getIntExtra("type", 0));
        startActivity(intent);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts the Engine's time handling before normal dispatch, and super's
        // result is returned so views still receive the event.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

}

/*
 * Lets the user search drugs by name and pick from the results, then returns to
 * PrescriptionsActivity. Each keystroke saves the search box text and restarts a two-second timer
 * on a Handler. When the timer fires, getDrugs asks ServiceHandler for matching drugs and either
 * fills the RecyclerView or shows the "start typing" hint. onCreate must look up the views before
 * initials runs, because initials configures rvDrugs. Any Encounter passed in is carried back to
 * PrescriptionsActivity when Done is tapped.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.DrugListAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DrugList;
import com.jalmeren.jalmeren.model.DrugModel;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class DrugsActivity extends AppCompatActivity {

    String BASE_URL;
    Context context;
    Activity activity;
    RecyclerView rvDrugs;
    EditText edtSearchBox;
    TextView txtDone;
    TextView txtStartTypingDrugName;
    List<DrugModel> drugsList = new ArrayList<>();
    DrugListAdapter adapter;
    ServiceHandler serviceHandler;
    /**
     * Set only when the launching intent carries an "Encounter" extra, otherwise it stays null and
     * Done starts PrescriptionsActivity without it.
     */
    private Encounters.EncounterList encounter;
    Retrofit retrofit;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    ApiEndpointInterface apiService;
    /**
     * Saved on every keystroke and read only when the delayed search runs, so the search uses the
     * text as it was at the last change.
     */
    String searchedText;
    /**
     * Created while the activity is constructed on the main thread, so posted searches run on the
     * main looper and may touch views directly.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_drugs );
        findings();
        getIntents();
        initials();
        listeners();
    }

    private void getIntents() {
        if ( getIntent().hasExtra( "Encounter" ) ) {
            encounter = ( Encounters.EncounterList ) getIntent().getSerializableExtra( "Encounter" );
        }
    }

    private void listeners() {
        txtDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Uses the context field, which initials set during onCreate before any click can
                // happen.
                Intent intent = new Intent( context, PrescriptionsActivity.class );
                if ( encounter != null ) {
                    intent.putExtra( "Encounter", encounter );
                }
                startActivity( intent );
                // Finishing removes this screen, so going back from PrescriptionsActivity does not
                // return to the search.
                finish();
            }
        } );
        edtSearchBox.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Debounce: search only after typing pauses for two seconds
                searchedText = edtSearchBox.getText().toString();
                handler.removeCallbacks( runnable );
                // Example: keys typed at 0 ms and 1500 ms cancel the first wait, leaving a single
                // search at 3500 ms.
                handler.postDelayed( runnable, 2000 );
            }

            @Override
            public void afterTextChanged( Editable s ) {
            }
        } );
    }

    private void getDrugs() {
        // Both callbacks dismiss this loader, so a result or an error always clears it.
        Engine.getInstance().showLoading( activity, "Loading..." );
        serviceHandler.getDrugList( searchedText, new DataListener() {
            @Override
            public void onSuccess( Object object ) {
                Engine.getInstance().dismissLoading();
                DrugList drugList = ( DrugList ) object;
                // The previous results are replaced by the new ones; an empty result hides the
                // list and shows the hint instead.
                drugsList = drugList.getList();
                if ( drugsList.size() != 0 ) {
                    rvDrugs.setVisibility( View.VISIBLE );
                    txtStartTypingDrugName.setVisibility( View.GONE );
                    // A new adapter is built for each successful search rather than updating the
                    // old one.
                    adapter = new DrugListAdapter( activity, drugsList, apiService );
                    rvDrugs.setAdapter( adapter );

                } else {
                    txtStartTypingDrugName.setVisibility( View.VISIBLE );
                    rvDrugs.setVisibility( View.GONE );
                }
            }

            @Override
            public void onFailure( String mMessage ) {
                Engine.getInstance().dismissLoading();
                // On failure the list and hint keep whatever state the last search left them in.
                Utility.showToastMessage( activity, mMessage );
            }
        } );
    }

    /**
     * As an instance field this is set when the activity is constructed, before onCreate, so it is
     * never null when the text listener posts it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDrugs();
        }
    };

    private void initials() {
        context = DrugsActivity.this;
        activity = DrugsActivity.this;
        rvDrugs.setLayoutManager( new LinearLayoutManager( this ) );
        apiService = ApiClient.buildService( context );
        serviceHandler = new ServiceHandler( context );
    }

    private void findings() {
        rvDrugs = findViewById( R.id.rvDrugs );
        edtSearchBox = findViewById( R.id.edtSearchBox );
        txtDone = findViewById( R.id.txtDone );
        txtStartTypingDrugName = findViewById( R.id.txtStartTypingDrugName );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( runnable != null ) {
            // Drops a search still waiting on its two-second delay, so getDrugs cannot run after
            // the screen is destroyed.
            handler.removeCallbacks( runnable );
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        // Every touch on this screen first calls timeHandlingStart with the context, then goes
        // through normal dispatch, whichever view handles it.
        Engine.getInstance().timeHandlingStart( context );
        return super.dispatchTouchEvent( ev );
    }
}

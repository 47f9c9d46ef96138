/*
 * Lists the prescriptions gathered so far for an encounter and moves on either to add another drug
 * or to write the provider notes. The list lives in Engine.prescriptionsList and is shown through
 * PrescriptionsAdapter. Done turns that list into a text summary, empties it and opens
 * ProviderNotesActivity. Edit toggles the static isEdit flag and refreshes the adapter. Every path
 * onward passes the encounter along only when one came in.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Adapter.PrescriptionsAdapter;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.Prescriptions;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class PrescriptionsActivity extends AppCompatActivity
{

    Context context;
    TextView txtEdit,txtDone;
    RecyclerView rvPrescriptions;
    PrescriptionsAdapter adapter;
    Activity activity;
    /**
     * Static, so it outlives this activity; nothing here resets it on create, and a value left
     * true stays true the next time the screen opens.
     */
    public static boolean isEdit = false;
    RelativeLayout layAddPrescriptions;
    /**
     * Encounter received from the caller; it stays null when the extra is absent.
     */
    private Encounters.EncounterList encounter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptions);
        // findings must run before initials, which sets the adapter on rvPrescriptions.
        findings();
        getIntents();
        initials();
        listeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void listeners()
    {
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              // The toggle is keyed on the visible text being exactly "Edit"; any other text,
              // including the initial text from the layout, is treated as Done.
              if(txtEdit.getText().toString().equals("Edit"))
              {
                  txtEdit.setText("Done");
                  isEdit = true;
                  adapter.notifyDataSetChanged();

              }else
              {
                  txtEdit.setText("Edit");
                  isEdit = false;
                  adapter.notifyDataSetChanged();

              }
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // For two items named A and B with descriptions a and b, the summary becomes the
                // heading, a blank line, then "A\na\nB\nb\n".
                String prescriptions = "The following medications have been prescribed:";
                prescriptions += "\n";
                prescriptions += "\n";
                String symptoms = "";
                for( int j = 0; j < Engine.getInstance().prescriptionsList.size(); j++) {
                    Prescriptions  actualItem = Engine.getInstance().prescriptionsList.get(j);
                    symptoms = actualItem.getPrescription() + "\n" + actualItem.getPrescriptionDescription();
                    prescriptions = prescriptions + symptoms + "\n";
                }
                // The shared list is cleared only after the summary has been built, so this screen
                // starts empty next time.
                Engine.getInstance().prescriptionsList.clear();

                Intent intent = new Intent(context, ProviderNotesActivity.class);
                // The summary goes on with or without an encounter; only the encounter is left
                // out when there is none.
                if(encounter != null)
                {
                    intent.putExtra("Encounter", encounter);
                }
                // The summary text travels under the key "isFromPrescriptions", and "Notes" is set
                // to true.
                intent.putExtra("isFromPrescriptions", prescriptions);
                intent.putExtra("Notes", true);

                startActivity(intent);
                finish();
            }
        });

        layAddPrescriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Adding a drug leaves this screen; the encounter is forwarded so the next screen
                // can carry it on.
                Intent intent =  new Intent(context, DrugsActivity.class);
                if(encounter != null)
                {
                    intent.putExtra("Encounter", encounter);
                }
                startActivity(intent);
                finish();
            }
        });

    }

    private void getIntents()
    {
        if(getIntent().hasExtra("Encounter")) {
            encounter = (Encounters.EncounterList) getIntent().getSerializableExtra("Encounter");
        }

    }

    /**
     * context and activity are both this screen; the adapter is created with the activity.
     */
    private void initials()
    {
        context = this;
        activity = this;
        rvPrescriptions.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrescriptionsAdapter(activity);
        rvPrescriptions.setAdapter(adapter);
    }

    private void findings()
    {
        rvPrescriptions = (RecyclerView)findViewById(R.id.rvPrescriptions);
        txtDone = (TextView)findViewById(R.id.txtDone);
        layAddPrescriptions = (RelativeLayout)findViewById(R.id.layAddPrescriptions);
        txtEdit = (TextView)findViewById(R.id.txtEdit);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

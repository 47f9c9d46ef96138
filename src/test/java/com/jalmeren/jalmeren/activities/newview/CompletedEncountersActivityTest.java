/*
 * Seeds four encounters: three for the signed-in patient and one for another patient. It then
 * opens the visit-history screen for that patient and checks each tab. The first tab should list
 * the patient's two status-0 encounters, newest created first, and the completed tab the one
 * status-2 encounter. The other patient's status-0 encounter must appear in neither. Encounters
 * are read from the server's "encounters" table, filtered by patientID.
 */
package com.jalmeren.jalmeren.activities.newview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;

/** Visit history: each tab lists the patient's encounters of that state that the server holds, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CompletedEncountersActivityTest {
    private StandInServer server;

    /**
     * Builds one encounter row and inserts it into the server's store. Status and state get the
     * same value, every row shares clinic 100567 and type 0, and created is stored as a decimal
     * string.
     */
    private void encounter(long id, String patient, int status, String name, long created) {
        JsonObject e = new JsonObject();
        e.addProperty("encounterID", id);
        e.addProperty("patientID", patient);
        e.addProperty("clinicID", "100567");
        e.addProperty("status", status);
        e.addProperty("state", status);
        e.addProperty("type", 0);
        e.addProperty("assessmentName", name);
        e.addProperty("created", String.valueOf(created));
        server.store().insert("encounters", e);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "pat.lee@mail.example").putString("user_iD", "3001").commit();
        // Ordering example: 5002's created value, 1797100000000, exceeds 5001's, 1797000000000. So
        // Initial Assessment is row 0 and Cold and Flu row 1. 5004's value is larger still, but it
        // belongs to another patient.
        encounter(5001, "pat.lee@mail.example", 0, "Cold and Flu", 1797000000000L);
        encounter(5002, "pat.lee@mail.example", 0, "Initial Assessment", 1797100000000L);
        encounter(5003, "pat.lee@mail.example", 2, "Back Pain", 1796000000000L);
        encounter(5004, "someone.else@mail.example", 0, "Rash", 1797200000000L);
    }

    @SuppressWarnings("unchecked")
    private String row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void tabsListThePatientsEncountersByState() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CompletedEncountersActivity.class)
                .putExtra("patientId", "pat.lee@mail.example");
        CompletedEncountersActivity screen = Robolectric.buildActivity(CompletedEncountersActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Idle.until("the pending visits", () -> list.getAdapter() != null);
        // Only the two status-0 encounters of this patient count; 5003 has status 2 and 5004
        // another patientID.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Initial Assessment", row(list, 0));
        assertEquals("Cold and Flu", row(list, 1));

        screen.findViewById(R.id.txtCompleted).performClick();
        // Tapping Completed reloads the list, and the wait ends when the single status-2 encounter
        // is the only item.
        Idle.until("the completed visits", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Back Pain", row(list, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layTabs).getVisibility());
    }
}

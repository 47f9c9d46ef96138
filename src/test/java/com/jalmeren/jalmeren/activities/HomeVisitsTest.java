/*
 * Checks that the home page's first tile starts the completed-encounters screen, and that this
 * screen lists only the signed-in seed patient's visits. The test replays the tile's captured
 * intent into a new activity and waits for the list's adapter before counting rows.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.newview.CompletedEncountersActivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Idle;
import standin.StandInServer;

/** The home page's Visits tile lists the signed-in patient's own visits, not the clinic's. */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitsTest {

    @Test
    public void theVisitsTileListsOnlyThePatientsOwnVisits() throws Exception {
        // The server must run before sign-in, because PatientSession.signIn loads the profile and
        // clinic through the API.
        StandInServer.start();
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // RecyclerView makes view holders only for laid-out rows, so without this
        // findViewHolderForAdapterPosition would return null.
        RecyclerView grid = VisitRecordsTest.laidOut(home.findViewById(R.id.rvHome));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layItemView).performClick();
        Intent visits = shadowOf(home).getNextStartedActivity();
        assertEquals(CompletedEncountersActivity.class.getName(), visits.getComponent().getClassName());

        CompletedEncountersActivity screen = Robolectric.buildActivity(CompletedEncountersActivity.class, visits).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is set only when the load finishes, so counting any earlier would fail on a
        // null adapter.
        Idle.until("the pending visits", () -> list.getAdapter() != null);
        // the clinic holds five open cases; two of them are Maria's
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

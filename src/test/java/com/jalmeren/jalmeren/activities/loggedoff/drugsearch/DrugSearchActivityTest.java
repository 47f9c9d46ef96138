/*
 * Robolectric tests of the logged-off drug search, with the server started before each test. A
 * search is driven by calling search() directly. The result is read from the list adapter once
 * Idle.until sees it set, and the clicked drug's intent is used to build the strengths screen, so
 * the extras passed between the two screens are covered.
 */
package com.jalmeren.jalmeren.activities.loggedoff.drugsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Idle;
import standin.StandInServer;

/** The health information drug search: a name finds the matching drugs, a drug lists its strengths. */
@RunWith(RobolectricTestRunner.class)
public class DrugSearchActivityTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aSearchShowsTheMatchingDrugsAndADrugItsStrengths() throws Exception {
        DrugSearchActivity search = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        ListView drugs = search.findViewById(R.id.list);
        // Calling search() directly skips the search widget. This query matches exactly one drug.
        search.search("met");
        Idle.until("the search", () -> drugs.getAdapter() != null);
        assertEquals(1, drugs.getAdapter().getCount());
        // The title is read from a row view built by the adapter, not from a laid-out child.
        assertEquals("Metformin", ((TextView) drugs.getAdapter().getView(0, null, drugs).findViewById(R.id.searchMedicationTitle)).getText().toString());

        drugs.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        DrugSearchPackageActivity packages = Robolectric.buildActivity(DrugSearchPackageActivity.class, next).setup().get();
        ListView strengths = packages.findViewById(R.id.list);
        Idle.until("the strengths", () -> strengths.getAdapter() != null);
        assertEquals(2, strengths.getAdapter().getCount());
        // Position 1 is the second of the drug's two strengths.
        assertEquals("Metformin 850 mg", ((TextView) strengths.getAdapter().getView(1, null, strengths).findViewById(R.id.searchDrugPackageTitle)).getText().toString());
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        DrugSearchActivity search = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        search.search("zzz");
        // With no matches the list gets no adapter and listLabel becomes visible, so that
        // visibility is what the test waits on.
        Idle.until("the answer", () -> search.findViewById(R.id.listLabel).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) search.findViewById(R.id.list)).getAdapter());
    }
}

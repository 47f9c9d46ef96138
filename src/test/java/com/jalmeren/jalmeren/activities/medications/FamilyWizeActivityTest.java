package com.jalmeren.jalmeren.activities.medications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;

/** The FamilyWize price search: a drug name lists the matching drugs (SOAP GetDrugByName); one opens its prices. */
@RunWith(RobolectricTestRunner.class)
public class FamilyWizeActivityTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aSearchedNameListsTheMatchingDrugs() throws Exception {
        Intent searched = new Intent(RuntimeEnvironment.getApplication(), FamilyWizeActivity.class).putExtra("searchedName", "amox");
        FamilyWizeActivity screen = Robolectric.buildActivity(FamilyWizeActivity.class, searched).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Idle.until("the drugs", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Amoxil", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.searchMedicationTitle)).getText().toString().split(" ")[0]);

        list.performItemClick(null, 1, 1);
        Intent prices = shadowOf(screen).getNextStartedActivity();
        assertEquals(FamilyWizeViewDrugActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("43598022505", prices.getStringExtra("ndc"));
        assertEquals("Brand", prices.getStringExtra("drugType"));
    }
}

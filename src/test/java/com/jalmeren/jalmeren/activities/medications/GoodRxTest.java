/*
 * Opens the price screen for one package code and checks that, once the server answers, the list
 * shows two prices. The first row must show the pharmacy name the server holds. A StandInServer is
 * started before each test, and the screen's requests are answered from its data.
 */
package com.jalmeren.jalmeren.activities.medications;

import static org.junit.Assert.assertEquals;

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

/** GoodRx prices of a package, found by its NDC. */
@RunWith(RobolectricTestRunner.class)
public class GoodRxTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds the launch intent the screen reads: product name, display title and the package code
     * under "ndc". Only the code varies between calls.
     */
    private static Intent prices(String ndc) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodRx.class)
                .putExtra("productName", "Metformin").putExtra("title", "Metformin 500 mg").putExtra("ndc", ndc);
    }

    @Test
    public void thePricesOfThePackageAreListed() throws Exception {
        GoodRx screen = Robolectric.buildActivity(GoodRx.class, prices("00093-1048")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The adapter stays null until the prices arrive, so the test waits on it before counting
        // rows.
        Idle.until("the prices", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kroger Pharmacy", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_txt)).getText().toString());
    }
}

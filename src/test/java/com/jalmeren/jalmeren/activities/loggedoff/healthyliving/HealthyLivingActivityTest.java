/*
 * Robolectric test of the healthy living list, with the server started before each test. rows()
 * turns each Penp into a string, marking headers with "# ", so a single list check covers both the
 * letter grouping and the order. A query then narrows the list, and the only result opens its
 * leaflet in WebViewActivity.
 */
package com.jalmeren.jalmeren.activities.loggedoff.healthyliving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.rentevia.jalmeren.api.models.Penp;
import standin.Idle;
import standin.StandInServer;

/** Healthy living: the server's leaflets under letter headers, a search that narrows them, a leaflet opened. */
@RunWith(RobolectricTestRunner.class)
public class HealthyLivingActivityTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    private static List<String> rows(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Penp penp = (Penp) adapter.getItem(i);
            // The "# " prefix keeps a header distinct from an entry with the same text.
            out.add((penp.isHeader() ? "# " : "") + penp.getTitle());
        }
        return out;
    }

    @Test
    public void theLeafletsAreListedASearchNarrowsThemAndOneOpens() throws Exception {
        HealthyLivingActivity screen = Robolectric.buildActivity(HealthyLivingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Idle.until("the leaflets", () -> list.getAdapter() != null);
        // Each letter header comes right before the leaflets whose titles start with that letter.
        assertEquals(List.of("# L", "Low Fiber Diet", "# P", "Preventing Falls in the Older Adult", "# W", "Walking for Exercise"),
                rows(list.getAdapter()));

        // The search counts as done when the list holds a different adapter object, so the first
        // adapter is kept to compare by identity.
        ListAdapter all = list.getAdapter();
        screen.onQueryTextChange("fall");
        Idle.until("the search", () -> list.getAdapter() != all);
        // The filtered list keeps no letter headers, only the matching leaflet.
        assertEquals(List.of("Preventing Falls in the Older Adult"), rows(list.getAdapter()));

        // Position 0 is that leaflet now that the headers are gone.
        list.performItemClick(null, 0, 0);
        Intent leaflet = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), leaflet.getComponent().getClassName());
        assertEquals("https://rest.jalmeren.example/leaflets/373450.htm", leaflet.getStringExtra("url"));
    }
}

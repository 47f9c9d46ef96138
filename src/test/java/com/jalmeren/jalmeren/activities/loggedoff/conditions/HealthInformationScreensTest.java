/*
 * Robolectric tests of two logged-off screens that need only the server, with no sign-in. The
 * conditions list holds Penp items that mix letter headers with entries, so titles() drops the
 * headers before comparing. The click test finds the adapter position by scanning, because headers
 * shift positions. The video test follows the category table's first row into VideosActivity by
 * building that activity from the started intent.
 */
package com.jalmeren.jalmeren.activities.loggedoff.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.videos.VideoCategoriesActivity;
import com.jalmeren.jalmeren.activities.videos.VideosActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.Penp;
import standin.Idle;
import standin.StandInServer;

/** The logged-off health information: the conditions encyclopedia and the videos by category. */
@RunWith(RobolectricTestRunner.class)
public class HealthInformationScreensTest {

    @Before
    public void server() throws Exception {
        // The server object is not kept, because nothing here seeds or reads its store.
        StandInServer.start();
    }

    /**
     * Returns the entries only, in adapter order, with header items skipped, so the result can be
     * compared with a plain list of names.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Penp penp = (Penp) adapter.getItem(i);
            if (!penp.isHeader()) out.add(penp.getTitle());
        }
        return out;
    }

    @Test
    public void theConditionsAreListedAndOneOpensItsLeaflet() throws Exception {
        LoggedOffConditionsActivity screen = Robolectric.buildActivity(LoggedOffConditionsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Waiting on a non-zero count as well means an adapter that is set before its rows arrive
        // does not end the wait.
        Idle.until("the conditions", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> titles = titles(list.getAdapter());
        assertEquals(List.of("Altered Mental Status", "Asthma in Adults", "Hypertension", "Hyponatremia"), titles);

        int row = 0;
        while (((Penp) list.getAdapter().getItem(row)).isHeader() || !"Hypertension".equals(((Penp) list.getAdapter().getItem(row)).getTitle())) row++;
        list.performItemClick(null, row, row);
        Intent leaflet = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), leaflet.getComponent().getClassName());
        // The leaflet opens in the general WebViewActivity, addressed only by the url extra.
        assertEquals("https://rest.jalmeren.example/leaflets/370002.htm", leaflet.getStringExtra("url"));
    }

    @Test
    public void aVideoCategoryListsItsVideos() throws Exception {
        VideoCategoriesActivity categories = Robolectric.buildActivity(VideoCategoriesActivity.class).setup().get();
        UITableView table = categories.findViewById(R.id.videosListTableView);
        // getCount is the number of categories the table holds: two here.
        Idle.until("the categories", () -> table.getCount() == 2);
        table.getChildAt(0).performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), next.getComponent().getClassName());

        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, next).setup().get();
        UITableView videoTable = videos.findViewById(R.id.videosListTableView);
        Idle.until("the videos", () -> videoTable.getCount() == 2);
        // getChildCount checks that views were actually added to the table, not only counted.
        assertTrue(videoTable.getChildCount() > 0);
    }
}

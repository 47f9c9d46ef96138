/*
 * Drives the devices-and-apps screen against a server seeded with one manufacturer and one device.
 * The tests cover listing, connecting through the manufacturer's authorization page, syncing,
 * disconnecting in edit mode, backing out of that page, and the health-record link flow. The list
 * shows a section header row per manufacturer followed by its devices. With one of each, the
 * device is row 1, which status and tapDevice rely on. Connection state is checked in two places:
 * the restUserDevices table on the server and the status text in the list. Results arrive
 * asynchronously, so each check first polls the main looper.
 */
package com.jalmeren.jalmeren.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.findproviders.SearchDoctorsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.scripps.HealthGorillaConnectMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.function.BooleanSupplier;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** Devices and apps: the manufacturers and their devices the user can connect. */
@RunWith(RobolectricTestRunner.class)
public class DevicesAndAppsTest {

    /**
     * Store of the server started for the current test. signedIn seeds it, and the assertions read
     * it.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        // loginUserId 3101 is the user whose restUserDevices rows the assertions look up.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        JsonObject maker = new JsonObject();
        maker.addProperty("manufacturerID", "40");
        maker.addProperty("name", "Stride Labs");
        maker.addProperty("imageUrl", "");
        store.insert("restManufacturers", maker);
        JsonObject device = new JsonObject();
        device.addProperty("deviceID", "41");
        device.addProperty("manufacturerID", "40");
        device.addProperty("deviceModel", "Stride Band");
        device.addProperty("deviceType", "Activity");
        device.addProperty("deviceImageUrl", "");
        store.insert("restDevices", device);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), running queued main-looper tasks each
     * round. It does not fail on timeout, so the assertion after each call reports a failure. The
     * final idle runs tasks posted after the condition became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manufacturersAndTheirDevicesAreListed() throws Exception {
        DevicesAndAppsActivity screen = Robolectric.buildActivity(DevicesAndAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pinnedList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Stride Labs", ((TextView) header.findViewById(R.id.section)).getText().toString());
        View device = list.getAdapter().getView(1, null, list);
        assertEquals("Stride Band", ((TextView) device.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Reads row 1, the device row under the manufacturer's header at row 0.
     */
    private static String status(ListView list) {
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.connected)).getText().toString();
    }

    private static void tapDevice(ListView list) {
        list.getAdapter().getView(1, null, list).findViewById(R.id.relativeListItem).performClick();
    }

    /** the maker's page, as the web view would load it: its Allow link */
    private static String allowLink(String url) throws Exception {
        // Fetches the page at the URL the screen handed to the web view and returns its first
        // href. The assertion fails if the page has no link.
        try (InputStream in = new URL(url).openStream()) {
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(link.find());
            return link.group(1);
        }
    }

    @Test
    public void deviceIsConnectedThroughTheMakersPageSyncedAndDisconnected() throws Exception {
        DevicesAndAppsActivity screen = Robolectric.buildActivity(DevicesAndAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pinnedList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Before any connection the status reads "Not Connected. Tap to Connect".
        assertEquals("Not Connected. Tap to Connect", status(list));

        tapDevice(list);
        // Tapping an unconnected device starts the authorization page for result under
        // DEVICE_AUTHORIZATION.
        Intent toPage = Idle.startedForResult("the maker's page", screen, DevicesAndAppsActivity.DEVICE_AUTHORIZATION).intent;
        assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Handing the Allow link to the web view client acts as the user's tap, and the client
        // must take over that URL by returning true. The page's result intent is then passed back
        // to the screen as RESULT_OK.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allowLink(toPage.getStringExtra("url"))));
        shadowOf(screen).receiveResult(toPage, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Waits for both the server row and the refreshed status, because the list text changes
        // only after the screen reloads.
        waitFor(() -> !store.table("restUserDevices").isEmpty() && list.getAdapter() != null && status(list).startsWith("Connected"));
        assertEquals("Connected. Tap to Sync", status(list));
        assertEquals("41", Store.text(store.find("restUserDevices", "userID", "3101"), "deviceID"));

        // A second tap on a connected device asks to sync instead of opening the page.
        tapDevice(list);
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sync Now?", shadowOf(sync).getMessage().toString());
        sync.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !Store.text(store.find("restUserDevices", "userID", "3101"), "lastSyncTime").isEmpty());
        assertFalse(Store.text(store.find("restUserDevices", "userID", "3101"), "lastSyncTime").isEmpty());
        // dRelationship is a private dialog field read by reflection. It is expected to show once
        // the sync time has been stored.
        AlertDialog submitted = ReflectionHelpers.getField(screen, "dRelationship");
        waitFor(submitted::isShowing);
        assertTrue(submitted.isShowing());

        // Selecting Edit makes the next tap start an action mode instead of syncing. Item 2 of
        // that mode's menu, once confirmed, removes the connection, as the following wait shows.
        screen.onOptionsItemSelected(new RoboMenuItem(screen).setTitle("Edit"));
        tapDevice(list);
        ActionMode mode = ReflectionHelpers.getField(screen, "actionMode");
        mode.getMenu().performIdentifierAction(2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.table("restUserDevices").isEmpty() && status(list).startsWith("Not"));
        assertTrue(store.table("restUserDevices").isEmpty());
        assertEquals("Not Connected. Tap to Connect", status(list));
    }

    @Test
    public void leavingTheMakersPageConnectsNothing() throws Exception {
        DevicesAndAppsActivity screen = Robolectric.buildActivity(DevicesAndAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pinnedList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tapDevice(list);
        Intent toPage = Idle.startedForResult("the maker's page", screen, DevicesAndAppsActivity.DEVICE_AUTHORIZATION).intent;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get();
        page.onBackPressed();
        // Backing out passes on whatever result code and intent the page set, unchanged.
        shadowOf(screen).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Nothing signals that a request was not made, so the test sleeps a fixed 500 ms and idles
        // before checking the handled-request log for AuthorizeUserService.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StandInServer.start().handled().toString().contains("AuthorizeUserService"));
        assertTrue(store.table("restUserDevices").isEmpty());
        assertEquals("Not Connected. Tap to Connect", status(list));
    }

    /** the health-record link: its message screen opens devices and apps, which authorizes the maker's record service at once */
    @Test
    public void healthRecordLinkAuthorizesItselfAndSaysWhatIsNext() throws Exception {
        // Adds a second manufacturer, with a medical-record device 51, whose service the screen
        // authorizes without a tap.
        JsonObject maker = new JsonObject();
        maker.addProperty("manufacturerID", "50");
        maker.addProperty("name", "Scripps Health");
        maker.addProperty("imageUrl", "");
        store.insert("restManufacturers", maker);
        JsonObject record = new JsonObject();
        record.addProperty("deviceID", "51");
        record.addProperty("manufacturerID", "50");
        record.addProperty("deviceModel", "Medical record");
        record.addProperty("deviceImageUrl", "");
        store.insert("restDevices", record);

        // In state 1 the message screen's button opens devices and apps.
        HealthGorillaConnectMessage message = Robolectric.buildActivity(HealthGorillaConnectMessage.class,
                new Intent().putExtra("_state", 1).putExtra("_message", "Link your medical record")).setup().get();
        message.findViewById(R.id.start_hg_connection).performClick();
        shadowOf(message).getNextStartedActivityForResult(); // Robolectric lists every start in both of its lists
        DevicesAndAppsActivity screen = Robolectric.buildActivity(DevicesAndAppsActivity.class,
                shadowOf(message).getNextStartedActivity()).setup().get();
        // Opened from the message screen, devices and apps starts the authorization page by
        // itself, with no device tapped.
        Intent toPage = Idle.startedForResult("the maker's page", screen, DevicesAndAppsActivity.DEVICE_AUTHORIZATION).intent;
        // Removes that same start from the plain started-activity list, as noted at the first
        // message screen.
        shadowOf(screen).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get();
        WebView web = page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allowLink(toPage.getStringExtra("url")));
        shadowOf(screen).receiveResult(toPage, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // After authorization the screen starts the message screen again, this time with state 2.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthGorillaConnectMessage.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("_state", 0));
        assertEquals("51", Store.text(store.find("restUserDevices", "userID", "3101"), "deviceID"));
        HealthGorillaConnectMessage connected = Robolectric.buildActivity(HealthGorillaConnectMessage.class, next).setup().get();
        // In state 2 the button leads to provider search with _state "show_labresults_link".
        connected.findViewById(R.id.start_hg_connection).performClick();
        Intent search = shadowOf(connected).getNextStartedActivity();
        assertEquals(SearchDoctorsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("show_labresults_link", search.getStringExtra("_state"));
    }
}

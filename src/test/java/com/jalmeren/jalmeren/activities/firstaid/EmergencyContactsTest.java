/*
 * Exercises the emergency contacts flow for a signed-in user: saving through
 * AddEmergencyContactActivity, listing through EmergencyContactActivity, sending an assistance
 * request and deleting through the list's action mode. Each step writes to StandInServer's store,
 * and the test reads that store back to check what the screens sent. waitFor idles the main looper
 * between polls so callbacks posted by finished requests run.
 */
package com.jalmeren.jalmeren.activities.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** Emergency contacts, as the favorites screen opens them: add, list, delete, request assistance. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {

    private Store store;

    /**
     * Only the user id preference is written; the saved contact's userID is expected to match it.
     */
    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
    }

    /**
     * The same polling as the caregiver tests: up to 200 rounds of 50 ms, each with a main-looper
     * idle, then a final idle, and no failure on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes a RoboMenuItem titled "Save" straight to onOptionsItemSelected, without inflating the
     * options menu.
     */
    private static void save(AddEmergencyContactActivity add) {
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle("Save"));
    }

    @Test
    public void addedContactIsListedThenDeleted() throws Exception {
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class).setup().get();
        // Saving the empty form raises an alert, and nothing is written for the user.
        save(add);
        assertEquals("Cannot save blank Emergency Contacts",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(store.findAll("restEmergencyContacts", "userID", "3101").isEmpty());

        // a person fills the form once the screen's own contact list has loaded (batchLoaded hands it the contact's batch)
        Idle.until("the saved contacts to load", () -> ReflectionHelpers.getField(add, "batch")
                == ((RestfulResource) ReflectionHelpers.getField(add, "contact")).getBatch());
        ((EditText) add.findViewById(R.id.name)).setText("Alex Doe");
        ((EditText) add.findViewById(R.id.phoneNumber)).setText("555-0100");
        // Name and phone are filled only after the wait above, so this save runs with the loaded
        // batch in place.
        save(add);
        waitFor(add::isFinishing);
        JsonObject stored = store.find("restEmergencyContacts", "name", "Alex Doe");
        assertNotNull(stored);
        assertEquals("3101", Store.text(stored, "userID"));

        // A fresh list screen reads from the server, so its row shows the contact was stored and
        // read back.
        EmergencyContactActivity list = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        ListView contacts = list.findViewById(R.id.list);
        waitFor(() -> contacts.getAdapter() != null);
        // Builds row 0 straight from the adapter with no recycled view, so the check does not
        // depend on layout.
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Alex Doe", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("555-0100", ((TextView) row.findViewById(R.id.phoneNumber)).getText().toString());

        // assistance goes to the contacts, with the location the user allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is granted first so the request may carry the location. The dialog message
        // then confirms it went out, and exactly one request row is expected.
        list.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        // String.valueOf keeps a dialog with no message from throwing while polling.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Assistance request successfully sent"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(1, store.table("restAssistanceRequests").size());

        // edit mode, pick the row, delete it
        list.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        // In edit mode a row click starts the action mode, which the test then reads by
        // reflection.
        contacts.performItemClick(row, 0, 0);
        ActionMode mode = ReflectionHelpers.getField(list, "actionMode");
        // Item id 2 of that mode's menu brings up the confirmation, whose positive button sends
        // the delete.
        mode.getMenu().performIdentifierAction(2, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.table("restEmergencyContacts").isEmpty());
        assertTrue(store.findAll("restEmergencyContacts", "userID", "3101").isEmpty());
    }
}

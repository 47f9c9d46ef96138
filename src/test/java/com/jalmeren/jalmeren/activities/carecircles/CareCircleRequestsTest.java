/*
 * Drives the care circle request screens under Robolectric against the Store of the server
 * StandInServer starts; each test seeds that store and then checks what the screens wrote to it.
 * The list screen is opened with the circle intent, and its new-request button starts the add
 * form. The form's type row starts the type picker, whose result is handed back to the form by
 * hand, and saving finishes the form. A new list screen then loads and shows the row. Helpers wait
 * for the list to settle, read the latest dialog's message, and run the whole add flow for given
 * notes.
 */
package com.jalmeren.jalmeren.activities.carecircles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.banglalink.OemMain;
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

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/**
 * Care circle requests (nothing in the app opens the list yet; it is started with the extras it
 * reads): pick a request type, add a request, see it listed, accept it as a reminder, delete one.
 */
@RunWith(RobolectricTestRunner.class)
public class CareCircleRequestsTest {

    /**
     * Extras the list screen reads: user 3000 and circle 7, the same circle every seeded or saved
     * request is looked up by as caregroupID "7".
     */
    private final Intent circle = new Intent().putExtra("loginUserId", "3000").putExtra("careCircleId", "7");
    private Store store;

    @Before
    public void signedIn() throws Exception {
        // Each test gets the store of a newly started server, so rows from another test are not
        // expected to remain.
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3000").commit();
        // Type 2 is inserted before type 1, yet pickFirstType expects "Pick up medicine" (id 1) as
        // the picker's first row, so the picker's order is not taken from insertion order.
        for (String[] t : new String[][] {{"2", "Ride to the doctor"}, {"1", "Pick up medicine"}}) {
            JsonObject type = new JsonObject();
            type.addProperty("id", t[0]);
            type.addProperty("name", t[1]);
            type.addProperty("url", "");
            store.insert("restCannedRequests", type);
        }
    }

    /**
     * Waits until the screen's list holds count rows and returns it; a count of 0 needs the extra
     * checks below, because a list with no adapter also looks empty before the load has run.
     */
    private static ListView listOf(Activity screen, int count) throws InterruptedException {
        ListView list = screen.findViewById(R.id.list);
        // no rows only once the screen's load has answered: it stamps the list's "Last Updated" date
        Idle.until(count + " rows", () -> count == 0 ? list.getAdapter() == null && screen.findViewById(R.id.listLabel).getVisibility() == View.VISIBLE
                && ((TextView) ReflectionHelpers.getField(screen, "mRefreshHeaderDate")).length() > 0
                : list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Message of the most recent AlertDialog, which the confirmation and refusal checks compare
     * with the screen's text.
     */
    private static String lastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** the type picker, as the form opens it; returns what it hands back */
    private static void pickFirstType(AddRequestActivity add) throws InterruptedException {
        // The tap only records an intent to start the picker; Robolectric does not launch it, so
        // the test builds the picker itself from that intent.
        add.findViewById(R.id.rowRequestType).performClick();
        Intent toTypes = shadowOf(add).getNextStartedActivity();
        RequestTypesListActivity types = Robolectric.buildActivity(RequestTypesListActivity.class, toTypes).setup().get();
        ListView typeList = listOf(types, 2);
        View first = typeList.getAdapter().getView(0, null, typeList);
        assertEquals("Pick up medicine", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // Picking a row must finish the picker, and its result intent is then delivered to the
        // form as if the picker had returned with RESULT_OK.
        typeList.performItemClick(first, 0, 0);
        assertTrue(types.isFinishing());
        shadowOf(add).receiveResult(toTypes, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    @Test
    public void addedRequestIsListedAndAcceptedAsReminder() throws Exception {
        // Starts with no requests for circle 7, then adds one through the form.
        RequestsListActivity requests = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        listOf(requests, 0);
        requests.getActionBar().getCustomView().findViewById(R.id.new_request).performClick();
        AddRequestActivity add = Robolectric.buildActivity(AddRequestActivity.class, shadowOf(requests).getNextStartedActivity()).setup().get();
        pickFirstType(add);
        assertEquals("Pick up medicine", ((TextView) add.findViewById(R.id.requestTypeSelector)).getText().toString());
        add.findViewById(R.id.rowTime).performClick();
        // The time row opens a dialog whose positive button accepts its preset time; a time is
        // required, as requestWithoutTypeOrTimeIsRefused shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's click posted to the main looper, so the chosen time is set on the
        // form before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.notes)).setText("Before noon");
        // The form's save is reached through a menu item titled "Save", passed straight to
        // onOptionsItemSelected.
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle("Save"));
        // The form finishes only after the save has been answered, so the stored row is checked
        // after this wait.
        Idle.until("the saved request", add::isFinishing);
        JsonObject stored = store.find("restCareRequests", "caregroupID", "7");
        assertNotNull(stored);
        // Id 1 is the type the picker listed first; the saved request carries the user id 3000
        // from the circle intent.
        assertEquals("1", Store.text(stored, "requestTypeID"));
        assertEquals("3000", Store.text(stored, "userID"));

        // A new list screen loads the saved request, which the first screen's earlier empty load
        // did not include.
        RequestsListActivity shown = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        ListView listed = listOf(shown, 1);
        View row = listed.getAdapter().getView(0, null, listed);
        // The name row joins the type name with "Requested By:" and the requester's name; the
        // notes show in the createdAt view.
        assertEquals("Pick up medicine Requested By: Maria Lopez", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Before noon", ((TextView) row.findViewById(R.id.createdAt)).getText().toString());

        // Tapping a row outside edit mode asks to accept it.
        listed.performItemClick(row, 0, 0);
        assertEquals("Do you want to accept this request?", lastDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting is asynchronous; the wait ends when the list screen has started its next
        // activity, the home screen.
        Idle.until("the home screen", () -> shadowOf(shown).peekNextStartedActivity() != null);
        assertEquals(OemMain.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // An accepted request leaves the requests table and becomes a reminder named after its
        // type, with the request's notes and the user id.
        assertNull(store.find("restCareRequests", "caregroupID", "7"));
        JsonObject reminder = store.find("restReminders", "name", "Pick up medicine");
        assertNotNull(reminder);
        assertEquals("Before noon", Store.text(reminder, "notes"));
        assertEquals("3000", Store.text(reminder, "userID"));
    }

    /** a request of the first type saved from the form with these notes; the notes its row then shows */
    private String listedNotes(String notes) throws Exception {
        RequestsListActivity requests = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        listOf(requests, 0);
        requests.getActionBar().getCustomView().findViewById(R.id.new_request).performClick();
        AddRequestActivity add = Robolectric.buildActivity(AddRequestActivity.class, shadowOf(requests).getNextStartedActivity()).setup().get();
        pickFirstType(add);
        add.findViewById(R.id.rowTime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.notes)).setText(notes);
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle("Save"));
        Idle.until("the saved request", add::isFinishing);
        // extraData is read through Store.object before its fields are compared.
        JsonObject extra = Store.object(store.find("restCareRequests", "caregroupID", "7").get("extraData"));
        assertEquals(notes, Store.text(extra, "N"));

        RequestsListActivity shown = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        ListView listed = listOf(shown, 1);
        View row = listed.getAdapter().getView(0, null, listed);
        return ((TextView) row.findViewById(R.id.createdAt)).getText().toString();
    }

    @Test
    public void notesWithTheLettersNullAreStoredAndListedWhole() throws Exception {
        // The notes contain the letters n, u, l, l inside a word; the whole text must come back,
        // both in storage and in the row.
        assertEquals("The old one was annulled", listedNotes("The old one was annulled"));
    }

    /**
     * Inserts a request into circle 7 for user 3000 with the given id and name and returns what
     * the store's insert gives back.
     */
    private JsonObject seedRequest(String id, String name) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("caregroupID", "7");
        request.addProperty("userID", "3000");
        request.addProperty("name", name);
        request.addProperty("screenName", "Maria Lopez");
        // extraData is JSON text built by concatenation: the name goes in unescaped, so it must
        // not contain quotes, and the id is placed inside the S number, so ids 50 and 51 give S
        // values that differ only in those digits.
        request.addProperty("extraData", "{\"NM\":\"" + name + "\",\"N\":\"\",\"S\":17971150" + id + "00000,\"E\":0,\"TID\":10}");
        return store.insert("restCareRequests", request);
    }

    @Test
    public void refreshedListShowsNewRequestsAndDeletedOneIsGone() throws Exception {
        // Only request 50 exists when the screen first loads, so its first load shows one row.
        seedRequest("50", "Ride to the doctor");
        RequestsListActivity requests = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        listOf(requests, 1);
        // Request 51 is added after that load, so it appears only once the list is refreshed.
        seedRequest("51", "Pick up medicine");
        PullRefreshContainerView pull = requests.findViewById(R.id.container);
        // Pulling to refresh reloads the list from the server; the wait below expects both
        // requests.
        pull.refresh();
        ListView list = listOf(requests, 2);

        // The edit button puts the list in selection mode, so a row tap selects rather than asks
        // to accept.
        requests.getActionBar().getCustomView().findViewById(R.id.edit).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActionMode mode = ReflectionHelpers.getField(requests, "actionMode");
        // Menu item 2 of the action mode is the one that leads to the delete confirmation checked
        // below.
        mode.getMenu().performIdentifierAction(2, 0);
        assertEquals("Are you sure?", lastDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After deletion the list must reload to one row; request 50 is gone and 51 stays.
        listOf(requests, 1);
        assertNull(store.find("restCareRequests", "id", "50"));
        assertNotNull(store.find("restCareRequests", "id", "51"));
        // Deleting, unlike accepting, creates no reminder.
        assertTrue(store.table("restReminders").isEmpty());
    }

    @Test
    public void notesWithQuotesAreListedAsTyped() throws Exception {
        // Notes with double quotes must survive extraData's JSON text and be shown as typed.
        assertEquals("Bring the \"blue\" folder", listedNotes("Bring the \"blue\" folder"));
    }

    @Test
    public void requestWithoutExtraDataIsListedLastAndAcceptedWithoutAReminder() throws Exception {
        // Request 53 is inserted first but has its extraData removed, and the list is expected to
        // put it after request 52.
        seedRequest("53", "Pick up medicine").remove("extraData");
        seedRequest("52", "Ride to the doctor");
        RequestsListActivity requests = Robolectric.buildActivity(RequestsListActivity.class, circle).setup().get();
        ListView list = listOf(requests, 2);
        View first = list.getAdapter().getView(0, null, list);
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("Ride to the doctor Requested By: Maria Lopez", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Pick up medicine Requested By: Maria Lopez", ((TextView) last.findViewById(R.id.name)).getText().toString());

        // Accepting the row without extraData removes it from the list and the store but creates
        // no reminder.
        list.performItemClick(last, 1, 1);
        assertEquals("Do you want to accept this request?", lastDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listOf(requests, 1);
        assertNull(store.find("restCareRequests", "id", "53"));
        assertNotNull(store.find("restCareRequests", "id", "52"));
        assertTrue(store.table("restReminders").isEmpty());
    }

    @Test
    public void requestWithoutTypeOrTimeIsRefused() throws Exception {
        // The form is opened without a user id, only the circle id; both refusals come before
        // anything is sent.
        AddRequestActivity add = Robolectric.buildActivity(AddRequestActivity.class, new Intent().putExtra("careCircleId", "7")).setup().get();
        // With no type picked the save is refused first for the type, and after a type is picked,
        // for the missing time.
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle("Save"));
        assertEquals("Please specify a Request Type", lastDialogMessage());
        pickFirstType(add);
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle("Save"));
        assertEquals("Please specify Time", lastDialogMessage());
        assertTrue(store.table("restCareRequests").isEmpty());
    }
}

/*
 * Drives the medication screens against StandInServer with the seed patient signed in through
 * PatientSession, checking the rows that land in "restMedications" and "restActionStatus".
 * AddMedicationActivity's picker dialog leads to SearchMedicineActivity or
 * UserDefinedMedicationActivity, and optionally NotesActivity. Each of those screens returns its
 * result through receiveResult under the intent the add screen started. myMetformin seeds a stored
 * medication and opens the list for the edit, remove and taken tests. Saves are awaited by polling
 * the store or isFinishing with Idle.until; one test changes the default time zone and restores it
 * in a finally block.
 */
package com.jalmeren.jalmeren.activities.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import standin.Idle;
import standin.StandInServer;

/** My medications: add one found by the medicine search (its strength chosen) or a user-defined one with notes, see it listed; edit and remove one; one selected as taken. */
@RunWith(RobolectricTestRunner.class)
public class MedicationsActivityTest {

    /**
     * Every store lookup filters on this userID.
     */
    private static final String ID = PatientSession.MARIA_ID;
    private StandInServer server;

    @Before
    public void signedIn() throws Exception {
        server = StandInServer.start();
        // the seed's patient; her clinic offers the medication search (ePrescriptionType 1)
        PatientSession.signIn(ID, PatientSession.MARIA);
        // Engine is a singleton kept across tests in the same JVM, so its dependent data is
        // cleared to keep an earlier test's value out of this one.
        Engine.getInstance().currentDependentData = null;
    }

    @Test
    public void aSearchedMedicineIsSavedAndListed() throws Exception {
        AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        add.findViewById(R.id.select_medication_uibutton).performClick();
        // Picker item 0 leads to the medicine search; item 1 leads to the user-defined entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(SearchMedicineActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchMedicineActivity search = Robolectric.buildActivity(SearchMedicineActivity.class, searchIntent).setup().get();
        ListView results = search.findViewById(R.id.list);
        // The query is run directly instead of typed.
        search.search("lisin");
        Idle.until("the search", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // A tap on the result shows a strength dialog; item 1 selects "20 mg", and the screen then
        // fetches that package before finishing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Idle.until("the package", search::isFinishing);
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("20 mg", chosen.getStringExtra("strength"));

        shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, chosen);
        ((EditText) add.findViewById(R.id.dosage_edit_text)).setText("1 tablet");
        add.findViewById(R.id.txtNext).performClick();
        // The row is awaited by userID, since its medicationID is assigned on save.
        Idle.until("the medication saved", () -> !server.store().findAll("restMedications", "userID", ID).isEmpty());
        JsonObject saved = server.store().find("restMedications", "userID", ID);
        // The saved name joins drug and strength, "Lisinopril" plus "20 mg", and notes are saved
        // as an empty string when none were entered.
        assertEquals("Lisinopril 20 mg", saved.get("drugName").getAsString());
        assertEquals("1 tablet", saved.get("dosage").getAsString());
        assertEquals("", saved.get("notes").getAsString());

        MedicationsActivity mine = Robolectric.buildActivity(MedicationsActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.medications_list);
        // The list has an adapter from setup, so only its count is polled until it goes from 0 to
        // 1.
        Idle.until("my medications", () -> list.getAdapter().getCount() == 1);
        assertEquals("Lisinopril 20 mg", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.medication_name)).getText().toString());
    }

    /**
     * Seeds medicationID 901 for the patient and returns the list screen once it shows that one
     * row; callers rely on 901 and the "Metformin 500 mg" name.
     */
    private MedicationsActivity myMetformin() throws Exception {
        JsonObject metformin = new JsonObject();
        metformin.addProperty("medicationID", 901);
        metformin.addProperty("userID", ID);
        metformin.addProperty("drugID", "2");
        metformin.addProperty("packageID", "201");
        metformin.addProperty("drugName", "Metformin 500 mg");
        metformin.addProperty("packageName", "Metformin 500 mg");
        metformin.addProperty("dosage", "1 tablet");
        metformin.addProperty("imageURL", "");
        server.store().insert("restMedications", metformin);
        MedicationsActivity mine = Robolectric.buildActivity(MedicationsActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.medications_list);
        Idle.until("my medications", () -> list.getAdapter().getCount() == 1);
        return mine;
    }

    @Test
    public void aUserDefinedMedicationIsSavedWithItsNotes() throws Exception {
        AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        add.findViewById(R.id.select_medication_uibutton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent toName = shadowOf(add).getNextStartedActivityForResult().intent;
        UserDefinedMedicationActivity name = Robolectric.buildActivity(UserDefinedMedicationActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.medication_name)).setText("Fish oil");
        // Only the title is set on the RoboMenuItem, so the screen must act on the "Done" title.
        name.onOptionsItemSelected(new RoboMenuItem().setTitle("Done"));
        shadowOf(add).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());

        add.findViewById(R.id.notes_label).performClick();
        Intent toNotes = shadowOf(add).getNextStartedActivityForResult().intent;
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, toNotes).setup().get();
        ((EditText) notes.findViewById(R.id.notesText)).setText("with dinner");
        notes.findViewById(R.id.txtNext).performClick();
        shadowOf(add).receiveResult(toNotes, Activity.RESULT_OK, shadowOf(notes).getResultIntent());

        add.findViewById(R.id.txtNext).performClick();
        Idle.until("the medication saved", () -> !server.store().findAll("restMedications", "userID", ID).isEmpty());
        JsonObject saved = server.store().find("restMedications", "userID", ID);
        assertEquals("Fish oil", saved.get("drugName").getAsString());
        // A user-defined medicine is saved with drugID "-1".
        assertEquals("-1", saved.get("drugID").getAsString());
        assertEquals("with dinner", saved.get("notes").getAsString());
    }

    @Test
    public void aTappedMedicationIsEditedInPlace() throws Exception {
        MedicationsActivity mine = myMetformin();
        ListView list = mine.findViewById(R.id.medications_list);
        // The real row view is passed so the click handler sees the tapped view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toEdit = shadowOf(mine).getNextStartedActivity();
        AddMedicationActivity edit = Robolectric.buildActivity(AddMedicationActivity.class, toEdit).setup().get();
        EditText dosage = edit.findViewById(R.id.dosage_edit_text);
        assertEquals("1 tablet", dosage.getText().toString());
        dosage.setText("2 tablets");
        edit.findViewById(R.id.txtNext).performClick();
        Idle.until("the medication updated", edit::isFinishing);
        // Still exactly one row, with medicationID 901: the edit updates the seeded medication in
        // place.
        assertEquals(1, server.store().findAll("restMedications", "userID", ID).size());
        JsonObject saved = server.store().find("restMedications", "userID", ID);
        assertEquals("901", saved.get("medicationID").getAsString());
        assertEquals("2 tablets", saved.get("dosage").getAsString());
    }

    @Test
    public void aMedicationRemovedInEditModeIsGoneFromTheServerAndTheList() throws Exception {
        MedicationsActivity mine = myMetformin();
        ListView list = mine.findViewById(R.id.medications_list);

        // Edit, select the row, Delete in the action mode, confirm
        mine.findViewById(R.id.txtEdit).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // mMode is the action mode the row selection opens in edit mode; ID 2 in its menu is
        // Delete.
        ActionMode mode = mine.mMode;
        mode.getMenu().performIdentifierAction(2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until("the medication removed", () -> server.store().findAll("restMedications", "userID", ID).isEmpty());
        // Both the empty adapter and the visible empty-list label show the screen has caught up
        // with the removal.
        Idle.until("the empty list", () -> list.getAdapter().getCount() == 0 && mine.findViewById(R.id.listLabel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMedicationSelectedAsTakenNowIsRecordedAsTaken() throws Exception {
        myMetformin();
        // The as_needed screen for day 15 lists the stored medications to choose from.
        Intent asNeeded = new Intent(RuntimeEnvironment.getApplication(), SelectMedicationActivity.class)
                .putExtra("as_needed", true).putExtra("current_day", 15);
        SelectMedicationActivity select = Robolectric.buildActivity(SelectMedicationActivity.class, asNeeded).setup().get();
        ListView list = select.findViewById(R.id.list);
        Idle.until("my medications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Metformin 500 mg", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        select.findViewById(R.id.txtNext).performClick();
        // Dialog item 0 records the dose as taken now.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Idle.until("the medication taken", select::isFinishing);
        JsonObject taken = server.store().find("restActionStatus", "userID", ID);
        // the action carries the medication in its notes, as the reminders' action statuses do
        assertEquals("{\\\"medicationID\\\":901,name:Take:Metformin 500 mg}", taken.get("notes").getAsString());
        // The completed flag is stored as the text "true".
        assertEquals("true", taken.get("completed").getAsString());
    }

    @Test
    public void aDoseTakenNowEastOfUtcIsRecordedOnToday() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone east of UTC lets the local day and the UTC day differ, and the finally block
        // restores the original zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            myMetformin();
            // Today's day of month in the local zone is the day the screen is asked to record.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Intent asNeeded = new Intent(RuntimeEnvironment.getApplication(), SelectMedicationActivity.class)
                    .putExtra("as_needed", true).putExtra("current_day", today);
            SelectMedicationActivity select = Robolectric.buildActivity(SelectMedicationActivity.class, asNeeded).setup().get();
            ListView list = select.findViewById(R.id.list);
            Idle.until("my medications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            list.setItemChecked(0, true);
            select.findViewById(R.id.txtNext).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Idle.until("the medication taken", select::isFinishing);
            Calendar taken = Calendar.getInstance();
            // actionTime is read back as epoch milliseconds in the same local zone, so its day
            // must match today.
            taken.setTimeInMillis(server.store().find("restActionStatus", "userID", ID).get("actionTime").getAsLong());
            assertEquals(today, taken.get(Calendar.DAY_OF_MONTH));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savingWithoutAMedicineIsRefused() {
        AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class).setup().get();
        add.findViewById(R.id.txtNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with no medicine picked raises this message and stores nothing.
        assertEquals("Please select a Drug", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(server.store().findAll("restMedications", "userID", ID).isEmpty());
    }
}

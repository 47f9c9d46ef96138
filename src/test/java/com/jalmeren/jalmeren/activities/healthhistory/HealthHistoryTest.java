/*
 * Checks a signed-in patient's health-history screens against StandInServer. Lists fill with the
 * server's rows, menus open their screens, and the medical summary loads its URL and emails it.
 * Add forms save JSON into the vitals table, and medical records are uploaded, listed and deleted.
 * listed builds a screen and waits for its rows, and row reads one field of one row. added fills
 * and saves a form and returns the stored vitalData, and upload drives the record dialog,
 * including its file picker.
 */
package com.jalmeren.jalmeren.activities.healthhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.healthhistory.familyhistory.FamilyHistoryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.immunizations.ImmunizationsActivity;
import com.jalmeren.jalmeren.activities.healthhistory.procedures.ProceduresActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.healthhistory.medicalrecords.MedicalRecords;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** The health-history lists and the medical records, for a signed-in patient, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest {
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // The server is kept in a field so added, records and the assertions can query its store.
        server = StandInServer.start();
        // Both keys get the same id, "3000", which is the id records queries medical records by.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "3000").putString("user_iD", "3000").commit();
    }

    /** the texts of row i of the screen's list */
    private static String row(Activity screen, int i, int id) {
        // getView with a null convertView builds a fresh row for position i, so the text can be
        // read without the ListView being laid out.
        ListView list = screen.findViewById(R.id.list);
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T listed(Class<T> screenClass, int rows) throws InterruptedException {
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Waits until the adapter exists and holds exactly rows items; a list that grows past rows
        // never matches, so the wait times out.
        Idle.until(screenClass.getSimpleName() + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return screen;
    }

    @Test
    public void listsShowWhatTheServerHolds() throws Exception {
        ImmunizationsActivity immunizations = listed(ImmunizationsActivity.class, 2);
        // The server's two immunizations may come in either order, so both rows are checked
        // against both names.
        assertTrue(row(immunizations, 0, R.id.type).matches("Influenza|Tetanus"));
        assertTrue(row(immunizations, 1, R.id.type).matches("Influenza|Tetanus"));
        java.util.ArrayList<View> placeholders = new java.util.ArrayList<>();
        // Once rows are loaded, no view may still show the "List Label" placeholder text.
        immunizations.getWindow().getDecorView().findViewsWithText(placeholders, "List Label", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(placeholders.isEmpty());

        ProceduresActivity procedures = listed(ProceduresActivity.class, 1);
        assertEquals("Cholecystectomy", row(procedures, 0, R.id.procedure1));
        assertEquals("Gallstones", row(procedures, 0, R.id.condition1));

        FamilyHistoryActivity family = listed(FamilyHistoryActivity.class, 1);
        assertEquals("Maria", row(family, 0, R.id.relativeName));
        assertEquals("Mother", row(family, 0, R.id.relationship));
    }

    /**
     * Clicks the given row of the screen's tableView and expects it to start the given screen.
     * getNextStartedActivity consumes each intent, so consecutive calls check consecutive clicks.
     */
    private static void opens(Activity menu, int row, Class<?> screen) {
        br.com.dina.ui.widget.UITableView table = menu.findViewById(R.id.tableView);
        table.getChildAt(row).performClick();
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menusOpenTheirScreensAndTheSummaryIsViewedAndEmailed() throws Exception {
        Activity history = Robolectric.buildActivity(HealthHistoryActivity.class).setup().get();
        opens(history, 0, com.jalmeren.jalmeren.activities.healthhistory.vitals.VitalsActivity.class);
        opens(history, 2, ImmunizationsActivity.class);
        opens(history, 4, FamilyHistoryActivity.class);

        Activity vitals = Robolectric.buildActivity(com.jalmeren.jalmeren.activities.healthhistory.vitals.VitalsActivity.class).setup().get();
        opens(vitals, 0, com.jalmeren.jalmeren.activities.healthhistory.vitals.BloodPressureActivity.class);
        opens(vitals, 2, com.jalmeren.jalmeren.activities.healthhistory.vitals.DiabetesManagementActivity.class);
        // Row 11 of the vitals menu is expected to open HeightActivity.
        opens(vitals, 11, com.jalmeren.jalmeren.activities.healthhistory.vitals.HeightActivity.class);
        Activity diabetes = Robolectric.buildActivity(com.jalmeren.jalmeren.activities.healthhistory.vitals.DiabetesManagementActivity.class).setup().get();
        opens(diabetes, 0, com.jalmeren.jalmeren.activities.healthhistory.vitals.BloodGlucoseActivity.class);
        opens(diabetes, 1, com.jalmeren.jalmeren.activities.healthhistory.vitals.A1CActivity.class);

        String url = "https://www.clinic-portal.example/reports/MedicalSummary.htm?guid=3000";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.jalmeren.jalmeren.activities.healthhistory.medicalsummary.MedicalSummaryActivity.class)
                .putExtra("medicalSummary", url);
        // The summary URL arrives as the medicalSummary extra and is loaded into the screen's
        // WebView unchanged.
        Activity summary = Robolectric.buildActivity(com.jalmeren.jalmeren.activities.healthhistory.medicalsummary.MedicalSummaryActivity.class, start).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) summary.findViewById(R.id.webView)).getLastLoadedUrl());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(summary);
        // The options menu is filled into a RoboMenu by calling onCreateOptionsMenu directly. Item
        // id 1 is titled Print, and selecting item id 2 starts the email.
        summary.onCreateOptionsMenu(menu);
        assertEquals("Print", menu.findItem(1).getTitle().toString());
        summary.onOptionsItemSelected(menu.findItem(2));
        Intent mail = shadowOf(summary).getNextStartedActivity();
        // The email is an ACTION_SENDTO intent whose EXTRA_TEXT holds the summary URL.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(url));
    }

    /**
     * ids and texts are parallel arrays: texts[i] goes into the TextView ids[i], so texts must be
     * at least as long as ids. type is the vitalTypeID the saved row must carry, and the count for
     * it must grow by exactly one. The newest row is taken to be the last one findAll returns, and
     * its vitalData string is parsed into an object.
     */
    private JsonObject added(Class<? extends Activity> formClass, int type, int[] ids, String[] texts) throws InterruptedException {
        int before = server.store().findAll("vitals", "vitalTypeID", String.valueOf(type)).size();
        Activity form = Robolectric.buildActivity(formClass).setup().get();
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(texts[i]);
        // Saving starts from the action bar's custom view; the form finishes after saving, which
        // the next wait relies on.
        form.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the saved " + formClass.getSimpleName(), () -> form.isFinishing());
        List<JsonObject> rows = server.store().findAll("vitals", "vitalTypeID", String.valueOf(type));
        assertEquals(before + 1, rows.size());
        return com.google.gson.JsonParser.parseString(rows.get(rows.size() - 1).get("vitalData").getAsString()).getAsJsonObject();
    }

    @Test
    public void historyFormsSaveWhatTheUserEnters() throws Exception {
        // Each form saves under its own vitalTypeID, passed as type, and each date is typed
        // straight into its field as text.
        JsonObject shot = added(com.jalmeren.jalmeren.activities.healthhistory.immunizations.AddImmunizationsActivity.class, 10,
                new int[]{R.id.type, R.id.sequence, R.id.dateImmunizations}, new String[]{"Hepatitis B", "2", "2024-05-01"});
        assertEquals("Hepatitis B", shot.get("type").getAsString());
        assertEquals("2024-05-01", shot.get("date").getAsString());

        JsonObject procedure = added(com.jalmeren.jalmeren.activities.healthhistory.procedures.AddProceduresActivity.class, 11,
                new int[]{R.id.condition, R.id.procedure, R.id.date, R.id.physician}, new String[]{"Torn ligament", "ACL repair", "2023-11-20", "Dr. Ito"});
        assertEquals("ACL repair", procedure.get("procedure").getAsString());
        assertEquals("Dr. Ito", procedure.get("physician").getAsString());

        JsonObject relative = added(com.jalmeren.jalmeren.activities.healthhistory.familyhistory.AddFamilyHistoryActivity.class, 12,
                new int[]{R.id.relativeName, R.id.relationship, R.id.condition, R.id.dateOfBirth}, new String[]{"Jon", "Father", "Hypertension", "1950-02-03"});
        assertEquals("Father", relative.get("relationship").getAsString());
        assertEquals("Hypertension", relative.get("condition").getAsString());
        // No date of death was typed, so the saved field holds an empty string rather than being
        // left out.
        assertEquals("", relative.get("dateOfDeath").getAsString());
    }

    /**
     * Reads user "3000"'s records straight from the server store, whatever the screen shows.
     */
    private List<JsonObject> records() {
        return server.store().findAll("medicalRecords", "userID", "3000");
    }

    @Test
    public void medicalRecordIsUploadedWithItsTypeListedAndDeleted() throws Exception {
        // The server starts with one record, the one checked on the next line.
        MedicalRecords screen = listed(MedicalRecords.class, 1);
        assertEquals("Chest X-ray", row(screen, 0, R.id.relativeName));

        // upload an office document
        screen.getActionBar().getCustomView().findViewById(R.id.img1).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.txtSelectFile).performClick();
        // The file picker is started for result. The test answers it with a file written into the
        // app's cache directory, given as a file Uri.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "referral.docx");
        Files.write(picked.toPath(), "referral letter".getBytes());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) form.findViewById(R.id.edtFileName)).setText("Referral");
        ((EditText) form.findViewById(R.id.edtDescription)).setText("Cardiology referral");
        Spinner type = form.findViewById(R.id.spnFileType);
        // Spinner position 2 is stored as fileType "3", one above the position.
        type.setSelection(2);
        // Spinner selection listeners run from a posted message, so the looper is idled before OK
        // to let the choice reach the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnOk).performClick();
        ListView list = screen.findViewById(R.id.list);
        Idle.until("the list after the upload", () -> list.getAdapter().getCount() == 2);

        JsonObject uploaded = server.store().find("medicalRecords", "title", "Referral");
        assertEquals("3", uploaded.get("fileType").getAsString());
        assertEquals("Cardiology referral", uploaded.get("description").getAsString());

        // delete it in edit mode
        screen.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        // The two rows have no fixed order, so the Referral row's position is looked up first.
        int at = "Referral".equals(row(screen, 0, R.id.relativeName)) ? 0 : 1;
        // Pressing close_btn on a row built in edit mode sends the delete for that record.
        list.getAdapter().getView(at, null, list).findViewById(R.id.close_btn).performClick();
        Idle.until("the delete", () -> records().size() == 1);
        assertEquals("Chest X-ray", records().get(0).get("title").getAsString());

        // opened again, the list is out of edit mode: no Delete buttons under its Edit
        MedicalRecords again = listed(MedicalRecords.class, 1);
        ListView rows = again.findViewById(R.id.list);
        // The row is rebuilt from the new screen's adapter, so this reads the state the reopened
        // screen gives each row, not a view left over from the earlier screen.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.close_btn).getVisibility());

        // the last one deleted leaves no rows beside "No records available"
        again.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.close_btn).performClick();
        // Deleting the last record leaves the adapter null rather than empty, and listLabel is
        // shown instead.
        Idle.until("the empty list", () -> records().isEmpty() && rows.getAdapter() == null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.listLabel).getVisibility());
    }

    /** the upload dialog filled with a picked file; a year other than 0 is picked as the record date first */
    private static void upload(MedicalRecords screen, String title, int year) throws Exception {
        // title names the picked file (title + ".pdf"), the record, and its description (title + "
        // report").
        screen.getActionBar().getCustomView().findViewById(R.id.img1).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // A year of 0 skips the date dialog. Otherwise child 2 of its view is the year wheel,
        // whose item index is year minus 1900, so 2020 selects item 120.
        if (year != 0) {
            form.findViewById(R.id.txtRecordDate).performClick();
            android.app.AlertDialog date = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            ((kankan.wheel.widget.WheelView) ((android.view.ViewGroup) shadowOf(date).getView()).getChildAt(2)).setCurrentItem(year - 1900);
            date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        form.findViewById(R.id.txtSelectFile).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".pdf");
        Files.write(picked.toPath(), title.getBytes());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) form.findViewById(R.id.edtFileName)).setText(title);
        ((EditText) form.findViewById(R.id.edtDescription)).setText(title + " report");
        // OK submits the upload; callers wait for the list to grow themselves.
        form.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void aSecondUploadWithoutAPickedDateIsDatedNowNotWithTheFirstOnesDate() throws Exception {
        MedicalRecords screen = listed(MedicalRecords.class, 1);
        ListView list = screen.findViewById(R.id.list);
        upload(screen, "Blood panel", 2020);
        Idle.until("the list after the first upload", () -> list.getAdapter().getCount() == 2);
        // The clock is read after the first upload has finished, so a record date at or after it
        // cannot be the first upload's 2020 date.
        long before = System.currentTimeMillis();
        upload(screen, "Knee MRI", 0);
        Idle.until("the list after the second upload", () -> list.getAdapter().getCount() == 3);
        long recordDate = Long.parseLong(server.store().find("medicalRecords", "title", "Knee MRI").get("recordDate").getAsString());
        // The second record's date, in epoch milliseconds, must fall between the two clock
        // readings, so it was set at upload time and not copied from the earlier pick.
        assertTrue(recordDate >= before && recordDate <= System.currentTimeMillis());
    }
}

/*
 * Tests the partner screens under Robolectric against the server that StandInServer.start()
 * returns. Each test builds an activity and waits through Idle.until for its adapter, toast or
 * dialog. Lists are then laid out at a fixed size, so that getChildAt returns real rows. Both the
 * screen and the rows or requests in the server's store are checked. Identity is set in both the
 * "user" preferences and the Engine singleton before each test, the payment library's test token
 * is cleared after each, and the calendar tests register a content provider backed by an in-memory
 * SQLite table.
 */
package com.jalmeren.jalmeren.activities.parkway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.medications.ParkwayMedication;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.banglalink.TransactionDetails;
import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/**
 * The partner screens (receipts, Parkway payments, Health Plus, medications and their reminder,
 * registration, forgot password, appointment done, the health-risk list), as a patient reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {

    /** the seed's patient, who has the receipts, payments and medications */
    private static final String ID = PatientSession.MARIA_ID;
    /**
     * The signed-in patient's email; it is copied into Engine and expected on saved customers and
     * mailed codes.
     */
    private static final String EMAIL = PatientSession.MARIA;
    private StandInServer server;

    /**
     * Identity goes both into preferences and into Engine fields. Engine is a singleton that
     * outlives a test, so each test overwrites whatever an earlier one left there.
     */
    @Before
    public void signedInPatient() throws Exception {
        server = StandInServer.start();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", ID).putString("user_iD", ID).putString("clinicID", "100567").commit();
        Engine.getInstance().user_iD = ID;
        Engine.getInstance().user_email = EMAIL;
    }

    /**
     * Clearing the token means any test that sets none, like the declined-card one, gets the
     * decline rather than an approval left by an earlier test.
     */
    @After
    public void declineAgain() {
        Stripe.setTestTokenId(null);
    }

    /**
     * ListView creates its child rows only on layout, so without measure and layout getChildAt
     * would return null. At 1080 by 1920, from the top, child index equals adapter position for
     * the first rows.
     */
    private static ListView laidOut(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Casts the found view to TextView, so the id must name a text view inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receiptsListTheUsersTransactionsNewestFirst() throws Exception {
        TransactionDetails activity = Robolectric.buildActivity(TransactionDetails.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.transReView);
        Idle.until("receipts", () -> list.getAdapter() != null);
        // A RecyclerView binds view holders only during layout, so
        // findViewHolderForAdapterPosition needs this pass to return position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Of the two seeded transactions, "Monthly subscription" is expected first as the newest.
        assertEquals("Monthly subscription", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.transDesc));
        assertEquals(View.GONE, activity.findViewById(R.id.noRecords).getVisibility());
        // handled() is turned into one string, so this checks that some entry names the
        // transactions request answered with 200.
        assertTrue(server.handled().toString().contains("POST www.clinic-portal.example/ivisit.ComV5.00/resources/PaymentTransactions/GetTransactions 200"));
    }

    @Test
    public void receiptsSayNoRecordsForAUserWithoutTransactions() throws Exception {
        // Every transaction of the user is removed, so the screen receives an empty list.
        server.store().delete("transactions", "userID", ID);
        TransactionDetails activity = Robolectric.buildActivity(TransactionDetails.class).setup().get();
        TextView none = activity.findViewById(R.id.noRecords);
        Idle.until("empty receipts", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Records found", none.getText().toString());
    }

    @Test
    public void paymentTypeOpensThePaymentHistory() throws Exception {
        PaymentTypePage types = Robolectric.buildActivity(PaymentTypePage.class).setup().get();
        // Clicking the card payment row starts the payment history screen, whose intent is then
        // built into the activity.
        types.findViewById(R.id.ccpayment_lay).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(ParkwayPaymentHistory.class.getName(), next.getComponent().getClassName());

        ParkwayPaymentHistory history = Robolectric.buildActivity(ParkwayPaymentHistory.class, next).setup().get();
        Idle.until("payment history", () -> ((ListView) history.findViewById(R.id.list)).getAdapter() != null);
        ListView list = laidOut(history, R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // For this screen's row, date_txt is expected to hold the payment's title text.
        assertEquals("Health screening package", text(list.getChildAt(0), R.id.date_txt));
    }

    @Test
    public void healthPlusLinksOpenInTheWebView() throws Exception {
        HealthPlusParkway activity = Robolectric.buildActivity(HealthPlusParkway.class).setup().get();
        Idle.until("web links", () -> ((ListView) activity.findViewById(R.id.list)).getAdapter() != null);
        ListView list = laidOut(activity, R.id.list);
        // Row 1 is the second link; clicking it must pass that link's address to the web view as
        // the url extra.
        assertEquals("Health Plus: Staying active", text(list.getChildAt(1), R.id.nameLabel_txt));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.healthgroup.example/healthplus/active", web.getStringExtra("url"));
    }

    /**
     * The four entries fill the form's first four children by index, in order: card number,
     * expiry, CVC and postal code.
     */
    private ParkwayPayment cardEntered() {
        ParkwayPayment activity = Robolectric.buildActivity(ParkwayPayment.class).setup().get();
        android.view.ViewGroup form = activity.findViewById(R.id.credit_card_form);
        ((TextView) form.getChildAt(0)).setText("4242424242424242");
        ((TextView) form.getChildAt(1)).setText("12/30");
        ((TextView) form.getChildAt(2)).setText("123");
        ((TextView) form.getChildAt(3)).setText("10001");
        return activity;
    }

    @Test
    public void aSavedCardBecomesAStripeCustomerOnTheProfile() throws Exception {
        // An approved test token lets the card save go through.
        Stripe.setTestTokenId("tok_approved_1");
        ParkwayPayment activity = cardEntered();
        activity.findViewById(R.id.signup_btn).performClick();
        // The screen finishes once the save completes, so finishing marks the point at which the
        // store can be checked.
        Idle.until("card saved", activity::isFinishing);
        List<JsonObject> customers = server.store().findAll("customers", "userID", ID);
        // Exactly one customer row proves a single save request was made.
        assertEquals(1, customers.size());
        assertEquals("tok_approved_1", Store.text(customers.get(0), "token"));
        assertEquals("save card", Store.text(customers.get(0), "description"));
        assertEquals(EMAIL, Store.text(customers.get(0), "email"));
        // The new customer's id must be written into the user's extraData, which links the profile
        // to the card.
        String extra = server.store().find("users", "userID", ID).get("extraData").toString();
        assertTrue(extra, extra.contains(Store.text(customers.get(0), "id")));
        assertTrue(Engine.getInstance().CCinfo);
    }

    @Test
    public void aSavedCardGoesOnAProfileWithEmptyExtraData() throws Exception {
        // An empty string replaces the user's extraData, so the save has to build profile data
        // from nothing.
        server.store().find("users", "userID", ID).addProperty("extraData", "");
        Stripe.setTestTokenId("tok_approved_1");
        ParkwayPayment activity = cardEntered();
        activity.findViewById(R.id.signup_btn).performClick();
        Idle.until("card saved", activity::isFinishing);
        String extra = server.store().find("users", "userID", ID).get("extraData").toString();
        // The masked form keeps only the card's last four digits: 4242424242424242 becomes
        // XXXXXX-4242.
        assertTrue(extra, extra.contains("XXXXXX-4242") && extra.contains(Store.text(server.store().find("customers", "userID", ID), "id")));
    }

    @Test
    public void aDeclinedCardSavesNothing() throws Exception {
        // No token is set here, so the payment step declines.
        ParkwayPayment activity = cardEntered();
        activity.findViewById(R.id.signup_btn).performClick();
        Idle.until("decline", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error in processing. Try again", ShadowToast.getTextOfLatestToast());
        // No customer row may exist after a decline.
        assertTrue(server.store().findAll("customers", "userID", ID).isEmpty());
    }

    @Test
    public void medicationsOfAConsultationSetAReminder() throws Exception {
        ParkwayMedication activity = Robolectric.buildActivity(ParkwayMedication.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.list);
        // Groups arrive through the adapter; group 0 is expanded before layout so that its child
        // rows are laid out too.
        Idle.until("medications", () -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        laidOut(activity, R.id.list);
        assertEquals("Consult Date: 2026-11-20", text(list.getChildAt(0), R.id.meeting_date_txt));
        // Child 0 is the consultation's group row and child 1 its first medication.
        View child = list.getChildAt(1);
        assertEquals("Amoxicillin 500 mg three times a day", text(child, R.id.medicname_txt));
        // Precautions are shown numbered, each ending in a newline.
        assertEquals("1. Finish the course\n", text(child, R.id.precatuion_txt));
        child.findViewById(R.id.remainder_btn).performClick();
        Intent reminder = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationSetRemainder.class.getName(), reminder.getComponent().getClassName());
        assertEquals("Amoxicillin 500 mg three times a day", reminder.getStringExtra("title"));
        // Setting a reminder must create no customer.
        assertNull(server.store().find("customers", "userID", ID));
    }

    /**
     * fileStorageInfo is a JSON string whose fileKey is the url's last path segment, so
     * ".../files/ehs-2026.pdf" gives "ehs-2026.pdf". With no slash, lastIndexOf gives -1, and the
     * whole url is used.
     */
    private void record(String docType, String title, String date, String url) {
        JsonObject r = new JsonObject();
        r.addProperty("userID", ID);
        r.addProperty("docType", docType);
        r.addProperty("title", title);
        r.addProperty("recordDate", date);
        r.addProperty("url", url);
        r.addProperty("fileStorageInfo", "{\"fileKey\": \"" + url.substring(url.lastIndexOf('/') + 1) + "\"}");
        server.store().insert("medicalRecords", r);
    }

    @Test
    public void healthScreeningReportsOpenThroughTheirLink() throws Exception {
        // Two EHS reports and one referral are stored; the screen must list only the two of the
        // requested type.
        record("EHS Report", "Screening 2025", "1735700000000", "https://www.clinic-portal.example/files/ehs-2025.pdf");
        record("EHS Report", "Screening 2026", "1767200000000", "https://www.clinic-portal.example/files/ehs-2026.pdf");
        record("Referral", "Cardiology referral", "1767200000000", "https://www.clinic-portal.example/files/referral.pdf");
        Intent ehs = new Intent().putExtra("fromhealth", "EHS").putExtra("title", "Health Screening Report");
        // new Intent() carries no component, so the class is set on it explicitly with the app's
        // package.
        EasySummaryReport activity = Robolectric.buildActivity(EasySummaryReport.class,
                ehs.setClassName("com.jalmeren.jalmeren.oem", EasySummaryReport.class.getName())).setup().get();
        Idle.until("reports", () -> ((ListView) activity.findViewById(R.id.list)).getAdapter() != null);
        ListView list = laidOut(activity, R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Of the two reports, the one with the larger recordDate is expected first.
        assertEquals("Screening 2026", text(list.getChildAt(0), R.id.nameLabel_txt));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Opening the report starts the web view only after an asynchronous step, so the started
        // intent is peeked for until it appears.
        Idle.until("report link", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view receives the report's stored url in the originalUrl extra.
        assertEquals("https://www.clinic-portal.example/files/ehs-2026.pdf", web.getStringExtra("originalUrl"));
    }

    /**
     * Reads the latest alert dialog's message, so callers first make sure a dialog has been shown.
     */
    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void registrationRefusesAWeakPasswordAndSignsUpWithAStrongOne() throws Exception {
        Parkwayregister activity = Robolectric.buildActivity(Parkwayregister.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_edt)).setText("sam.tan@healthgroup.example");
        ((EditText) activity.findViewById(R.id.password_edt)).setText("weakpass");
        ((EditText) activity.findViewById(R.id.confirmPassword_edt)).setText("weakpass");
        activity.findViewById(R.id.signup_btn).performClick();
        // The weak password is refused right after the click, with no wait, and no user row is
        // written.
        assertTrue(latestDialogMessage().startsWith("Please provide a valid password"));
        assertNull(server.store().find("users", "email", "sam.tan@healthgroup.example"));

        ((EditText) activity.findViewById(R.id.password_edt)).setText("Strong#Pass1");
        ((EditText) activity.findViewById(R.id.confirmPassword_edt)).setText("Strong#Pass1");
        // The same screen is reused, with only the password fields changed.
        activity.findViewById(R.id.signup_btn).performClick();
        Idle.until("the profile page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject user = server.store().find("users", "email", "sam.tan@healthgroup.example");
        // The stored password is the one entered.
        assertEquals("Strong#Pass1", Store.text(user, "password"));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkwayProfilePage.class.getName(), profile.getComponent().getClassName());
        // The profile page receives the new user's id and email as extras.
        assertEquals(Store.text(user, "userID"), profile.getStringExtra("userid"));
        assertEquals("sam.tan@healthgroup.example", profile.getStringExtra("email"));
        ParkwayProfilePage setUp = Robolectric.buildActivity(ParkwayProfilePage.class, profile).setup().get();
        // Building the profile page stores the new user's id as loginUserId in preferences.
        assertEquals(Store.text(user, "userID"), setUp.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginUserId", ""));
        assertEquals(View.GONE, setUp.findViewById(R.id.tableRowHeight).getVisibility());
    }

    @Test
    public void forgotPasswordMailsATemporaryOneAndRefusesAnUnknownAddress() throws Exception {
        ParkwayForgetPssw activity = Robolectric.buildActivity(ParkwayForgetPssw.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("nobody@healthgroup.example");
        // The unknown address goes to the server, so the refusal dialog appears only after its
        // reply.
        activity.findViewById(R.id.save_txt).performClick();
        Idle.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("User nobody@healthgroup.example not found", latestDialogMessage());

        ((EditText) activity.findViewById(R.id.email)).setText(EMAIL);
        activity.findViewById(R.id.save_txt).performClick();
        // The refusal dialog is still the latest one, so this polls until the confirmation
        // replaces it.
        Idle.until("the confirmation", () -> latestDialogMessage().startsWith("A temporary password has been sent"));
        JsonObject mail = server.store().find("emails", "to", EMAIL);
        // The mailed code must equal the password now stored on the user, so the temporary
        // password is both saved and sent.
        assertEquals(Store.text(server.store().find("users", "userID", ID), "password"), Store.text(mail, "code"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog button posted, which opens login and
        // finishes the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ParkwayLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appointmentDoneNamesTheProviderAndGoesHome() {
        // Only the provider name is passed; no server request is needed for this screen.
        Intent done = new Intent(RuntimeEnvironment.getApplication(), AppointmentFinishing.class).putExtra("providername", "Dr. Ana Reyes");
        AppointmentFinishing activity = Robolectric.buildActivity(AppointmentFinishing.class, done).setup().get();
        assertEquals("Dr. Ana Reyes will see you in 3 hours", text(activity.getWindow().getDecorView(), R.id.provider_txt));
        activity.findViewById(R.id.gotohome_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(OemMain.class.getName(), home.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_CLEAR_TOP, tested as a bit in the flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aMedicationReminderBecomesAnHourLongCalendarEvent() {
        // The permission and a single owner-level calendar with id 1 must exist before the screen
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        deviceCalendars(1, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), MedicationSetRemainder.class)
                .putExtra("title", "Amoxicillin 500 mg three times a day");
        MedicationSetRemainder activity = Robolectric.buildActivity(MedicationSetRemainder.class, reminder).setup().get();
        activity.findViewById(R.id.submit_btn).performClick();
        // Submitting before any dates are picked only shows a toast and inserts nothing.
        assertEquals("Please set the start and end date", ShadowToast.getTextOfLatestToast());
        // Each date field opens a picker dialog; its positive button accepts the default, and
        // idling runs the result posted to the main looper.
        for (int field : new int[]{R.id.strtdate_edt, R.id.enddate_edt}) {
            activity.findViewById(field).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The start date is read back from the field, so the check does not depend on the current
        // time.
        String start = text(activity.getWindow().getDecorView(), R.id.strtdate_edt);
        ((EditText) activity.findViewById(R.id.description_edt)).setText("After meals");
        activity.findViewById(R.id.submit_btn).performClick();

        // The shadow content resolver records each insert; the first one is the event.
        ContentValues event = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Amoxicillin 500 mg three times a day", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("After meals", event.getAsString(CalendarContract.Events.DESCRIPTION));
        // DTSTART formatted in the default time zone as "yyyy-MM-dd HH:mm" must match the field's
        // text.
        assertEquals(start, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(event.getAsLong(CalendarContract.Events.DTSTART))));
        // The event lasts 60 × 60 × 1000 = 3,600,000 ms, one hour.
        assertEquals(60 * 60 * 1000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void healthRiskListShowsTheAssessmentsAndAsksForACode() {
        HelathRiskAsst activity = Robolectric.buildActivity(HelathRiskAsst.class).setup().get();
        // The list is filled at setup, so it is laid out with no wait.
        ListView list = laidOut(activity, R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Depression, Anxiety & Stress Scale", text(list.getChildAt(2), R.id.item));
        activity.findViewById(R.id.start_text).performClick();
        // The prompt is a custom dialog, not an AlertDialog, so it is read through ShadowDialog.
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Please enter Assessment Code", ((TextView) prompt.findViewById(R.id.tvalertcontent)).getText().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.alertenter).getVisibility());
        // Cancel must dismiss the prompt.
        prompt.findViewById(R.id.btncancel).performClick();
        assertTrue(!prompt.isShowing());
    }

    /** the device's calendars as its calendar provider lists them, given as id and access level pairs */
    private static void deviceCalendars(int... idAndAccessLevel) {
        // SQLiteDatabase.create(null) opens a database held only in memory.
        android.database.sqlite.SQLiteDatabase calendars = android.database.sqlite.SQLiteDatabase.create(null);
        calendars.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, calendar_access_level INTEGER)");
        for (int i = 0; i < idAndAccessLevel.length; i += 2) {
            calendars.execSQL("INSERT INTO Calendars VALUES (?, ?)", new Object[]{idAndAccessLevel[i], idAndAccessLevel[i + 1]});
        }
        // Registering under CalendarContract.AUTHORITY routes the screen's calendar queries and
        // event inserts to this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            // The projection, selection and order are passed through to SQLite, so any filter the
            // screen applies on calendar_access_level is evaluated against the rows given.
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                return calendars.query("Calendars", projection, selection, args, null, null, order);
            }
            // Every insert is answered with id 1 appended to the uri; the values themselves are
            // read from the shadow resolver's records.
            public android.net.Uri insert(android.net.Uri uri, ContentValues values) { return android.content.ContentUris.withAppendedId(uri, 1); }
            public String getType(android.net.Uri uri) { return null; }
            public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    @Test
    public void aMedicationReminderGoesToTheCalendarTheUserCanWriteTo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Calendar 3 is read-only and calendar 7 is owner-level, so the reminder must pick 7.
        deviceCalendars(3, CalendarContract.Calendars.CAL_ACCESS_READ, 7, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), MedicationSetRemainder.class)
                .putExtra("title", "Amoxicillin 500 mg three times a day");
        MedicationSetRemainder activity = Robolectric.buildActivity(MedicationSetRemainder.class, reminder).setup().get();
        for (int field : new int[]{R.id.strtdate_edt, R.id.enddate_edt}) {
            activity.findViewById(field).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // No description is entered; only the calendar choice is checked here.
        activity.findViewById(R.id.submit_btn).performClick();

        ContentValues event = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // CALENDAR_ID 7 shows that the read-only calendar 3 was passed over.
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the patient's lab result screen and the test kit order under Robolectric, with
 * StandInServer started and the seeded patient signed in through PatientSession.
 * LaboratoryResultActivity is reached from the personal health record list, from the home screen's
 * Order a Test card, or built directly. It loads the latest result first and the history only
 * after txtTestHistory is tapped. The order path sends the edited address, which the tests read
 * back from the users table and from the emails the server stored. The dependent test picks a
 * dependent through the dependents screen and clears Engine's currentDependentData in finally, so
 * later tests start with no dependent chosen.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.banglalink.PersonalHealthRecords;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.LaboratoryResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** Lab results (latest with its QR code, history) and the test kit order, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LabTestsTest {
    private StandInServer server;

    @Before
    public void signedInPatientOfAClinicWithLabTests() throws Exception {
        server = StandInServer.start();
        // Signs in the seeded patient by its id and username constants.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
    }

    /**
     * The cast is unchecked, so the id must name a TextView.
     */
    private static String text(LaboratoryResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void latestResultAndHistoryShowWhatTheServerHolds() throws Exception {
        // the personal health record lists it for the clinic's covid options
        PersonalHealthRecords records = Robolectric.buildActivity(PersonalHealthRecords.class).setup().get();
        // its header's two lines one under the other
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // subItem's top at or below item's bottom means the two lines are stacked, not side by
        // side.
        assertTrue(records.findViewById(R.id.subItem).getTop() >= records.findViewById(R.id.item).getBottom());
        ListView rows = records.findViewById(R.id.list_view);
        // A ListView creates child views only once measured and laid out; a 4000 pixel tall box
        // gives room for row 4, so getChildAt(4) is not null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals("Laboratory Result", ((TextView) rows.getChildAt(4).findViewById(R.id.item)).getText().toString());
        // performItemClick takes the row view, its position and its id, here 4 for both.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(LaboratoryResultActivity.class.getName(), opened.getComponent().getClassName());
        LaboratoryResultActivity a = Robolectric.buildActivity(LaboratoryResultActivity.class, opened).setup().get();
        // The result loads asynchronously, and an empty text means it is not in yet.
        Idle.until("the latest result", () -> text(a, R.id.txtCovidResult).length() > 0);
        // the white back arrow lies on the app's coloured bar
        assertEquals(a.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) ((View) a.findViewById(R.id.imgBack).getParent()).getBackground()).getColor());
        assertEquals("Negative", text(a, R.id.txtCovidResult));
        assertEquals("Rapid Antigen", text(a, R.id.txtTestName));
        // Formatting the same millisecond value with the default locale and time zone keeps this
        // check valid wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1764000000000L)), text(a, R.id.txtCovidResultDate));
        // The CLIA line starts with a label, so only its ending is checked.
        assertTrue(text(a, R.id.txtCLIA), text(a, R.id.txtCLIA).endsWith(": 33D1234567"));
        assertEquals(View.GONE, a.findViewById(R.id.txtNoResult).getVisibility());

        a.findViewById(R.id.txtTestHistory).performClick();
        // The history list appears after the tap and gets its adapter only when the history
        // arrives.
        Idle.until("the history", () -> a.findViewById(R.id.rvLabResult) != null
                && ((RecyclerView) a.findViewById(R.id.rvLabResult)).getAdapter() != null);
        RecyclerView history = VisitRecordsTest.laidOut(a.findViewById(R.id.rvLabResult));
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 1 of the two stored results reads Positive.
        assertEquals("Positive", ((TextView) history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtLabResult)).getText().toString());
    }

    @Test
    public void aResultStillWithoutAStatusIsListedInTheHistory() throws Exception {
        // The row has no result status field, only the patient, clinic, lab type and date.
        JsonObject pending = new JsonObject();
        pending.addProperty("patientID", PatientSession.MARIA);
        pending.addProperty("clinicID", "100567");
        pending.addProperty("labType", 1);
        pending.addProperty("labSubType", 1);
        pending.addProperty("resultDate", 1761000000000L);
        // Inserted before the screen opens, so its fetch includes the row.
        server.store().insert("labResults", pending);
        LaboratoryResultActivity a = Robolectric.buildActivity(LaboratoryResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaboratoryResultActivity.class)).setup().get();
        Idle.until("the latest result", () -> text(a, R.id.txtCovidResult).length() > 0);
        a.findViewById(R.id.txtTestHistory).performClick();
        Idle.until("the history", () -> a.findViewById(R.id.rvLabResult) != null
                && ((RecyclerView) a.findViewById(R.id.rvLabResult)).getAdapter() != null);
        RecyclerView history = VisitRecordsTest.laidOut(a.findViewById(R.id.rvLabResult));
        // Three rows: the two seeded results plus the one without a status.
        assertEquals(3, history.getAdapter().getItemCount());
        // The history shows dates as "MMM dd, yyyy", unlike the latest result's "yyyy-MM-dd"; the
        // new row sits at position 2.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date(1761000000000L)),
                ((TextView) history.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtDateTime)).getText().toString());
    }

    @Test
    public void kitOrderUpdatesTheAddressAndMailsTheClinic() throws Exception {
        // the home screen's Order a Test card, which the clinic's lab tests turn on
        Intent fromHome = PatientSession.homeCard("Order a Test");
        assertEquals(LaboratoryResultActivity.class.getName(), fromHome.getComponent().getClassName());
        LaboratoryResultActivity a = Robolectric.buildActivity(LaboratoryResultActivity.class, fromHome).setup().get();
        // The address field starts filled from the patient's stored profile.
        assertEquals("12 State St", text(a, R.id.edtAddress));
        ((EditText) a.findViewById(R.id.edtAddress)).setText("8 River Rd");
        a.findViewById(R.id.txtConfirmAddress).performClick();
        // The confirmation view exists only once the order has gone through, which the
        // empty-street test relies on.
        Idle.until("the confirmation", () -> a.findViewById(R.id.txtCovidInfoConfirm) != null);

        assertEquals("8 River Rd", Store.text(server.store().find("users", "userID", PatientSession.MARIA_ID), "address"));
        JsonObject mail = server.store().find("emails", "subject", "Test kit order");
        // toString on the JsonElement gives compact JSON, so the list is compared as a one-address
        // JSON array.
        assertEquals("[\"lab@clinic-portal.example\"]", mail.get("emailList").toString());
        // The body holds the new street followed by the rest of the stored address, lines joined
        // by \n.
        assertTrue(Store.text(mail, "body"), Store.text(mail, "body").contains("8 River Rd\nAlbany\nNY 12207"));
    }

    @Test
    public void anEmptyStreetIsRefusedBeforeAnythingIsSent() throws Exception {
        // Built directly with the fromHome extra that the home card sets.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), LaboratoryResultActivity.class).putExtra("fromHome", true);
        LaboratoryResultActivity a = Robolectric.buildActivity(LaboratoryResultActivity.class, fromHome).setup().get();
        ((EditText) a.findViewById(R.id.edtAddress)).setText("");
        // The checks follow the click with no wait, so the refusal must come before any request is
        // sent.
        a.findViewById(R.id.txtConfirmAddress).performClick();
        assertTrue(server.store().findAll("emails", "subject", "Test kit order").isEmpty());
        assertTrue(a.findViewById(R.id.txtCovidInfoConfirm) == null);
    }

    @Test
    public void aKitOrderedForADependentKeepsTheDependentsOwnProfile() throws Exception {
        // The dependent's own users row has a cellNumber and height that the order must not
        // overwrite.
        JsonObject leo = new JsonObject();
        leo.addProperty("userID", "3050");
        leo.addProperty("email", "leo.lopez@mail.example");
        leo.addProperty("cellNumber", "5185550999");
        leo.addProperty("height", "120");
        server.store().insert("users", leo);
        JsonObject son = new JsonObject();
        son.addProperty("userID", PatientSession.MARIA_ID);
        // token holds 3050, the id of the users row checked at the end, while userID links the
        // dependent to the signed-in patient.
        son.addProperty("token", "3050");
        son.addProperty("username", "leo.lopez@mail.example");
        son.addProperty("firstName", "Leo");
        son.addProperty("lastName", "Lopez");
        son.addProperty("gender", "0");
        son.addProperty("imageUrl", "");
        son.addProperty("authorized", true);
        server.store().insert("dependents", son);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The MENU_DEPENDENTS menu item opens the dependents list.
        assertTrue(shadowOf(home).clickMenuItem(HomePage.MENU_DEPENDENTS));
        DependantListactivity whom = Robolectric.buildActivity(DependantListactivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = whom.findViewById(R.id.lvDependants);
        // The adapter is set only once the server returns the dependents.
        Idle.until("the dependents", () -> list.getAdapter() != null);
        try {
            // getView builds row 0 outside layout, and clicking its wholeitem chooses that
            // dependent.
            list.getAdapter().getView(0, null, list).findViewById(R.id.wholeitem).performClick();
            // With a dependent chosen, the Order a Test card acts for that dependent.
            LaboratoryResultActivity a = Robolectric.buildActivity(LaboratoryResultActivity.class, PatientSession.homeCard("Order a Test")).setup().get();
            ((EditText) a.findViewById(R.id.edtAddress)).setText("8 River Rd");
            a.findViewById(R.id.txtConfirmAddress).performClick();
            Idle.until("the confirmation", () -> a.findViewById(R.id.txtCovidInfoConfirm) != null);

            JsonObject stored = server.store().find("users", "userID", "3050");
            // Only the address changes; the dependent's other fields stay as inserted.
            assertEquals("8 River Rd", Store.text(stored, "address"));
            assertEquals("5185550999", Store.text(stored, "cellNumber"));
            assertEquals("120", Store.text(stored, "height"));
        } finally {
            // Engine is a shared instance, so the chosen dependent must be cleared even if an
            // assertion fails.
            Engine.getInstance().currentDependentData = null;
        }
    }
}

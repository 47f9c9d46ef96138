/*
 * Drives the provider side of the notifications screen under Robolectric against StandInServer's
 * store. Setup starts the server, records how many inbox rows the store already holds, signs
 * provider 2001 in, taps the dashboard bell and builds NotificationsActivity from the intent the
 * bell fired, then waits until four rows are listed. Tests tap rows and dialog buttons, then read
 * back what the app wrote to the store. Answers arrive as new inbox rows past the recorded count,
 * which answerTo scans, and accepted requests add rows to the dependents table. The SOAP note
 * tests insert an extra file and notification and open a second inbox of their own.
 */
package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.activities.notifications.NotificationsActivity;
import com.jalmeren.jalmeren.oem.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Idle;
import standin.StandInServer;
import standin.Store;
import org.robolectric.android.controller.ActivityController;

/** The provider's notifications inbox, opened by the dashboard's bell, and the answers to caregiver requests. */
@RunWith(RobolectricTestRunner.class)
public class ProviderNotificationsTest {
    /**
     * Started again before each test; its store() is both what the app reads and where the tests
     * look for what the app wrote.
     */
    private StandInServer server;
    private RecyclerView list;
    /**
     * Count of inbox rows present before the test acts, so rows at this index and later were sent
     * by the app during the test; with n seeded rows, answerTo only looks at index n onward.
     */
    private int seeded;

    @Before
    public void openTheInboxFromTheBell() throws Exception {
        server = StandInServer.start();
        // Read before signing in or opening any screen, so nothing the app posts is counted as
        // seed.
        seeded = server.store().table("inbox").size();
        ProviderSession.signIn("2001");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
        // The bell calls startActivity, which Robolectric records instead of launching;
        // getNextStartedActivity takes that intent off the queue.
        dashboard.findViewById(R.id.notifyIcon).performClick();
        Intent inbox = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), inbox.getComponent().getClassName());
        // The extra is the string "yes", not a boolean; the other tests put the same extra on the
        // intents they build directly.
        assertEquals("yes", inbox.getStringExtra("isFromProvider"));
        list = Robolectric.buildActivity(NotificationsActivity.class, inbox).setup().get().findViewById(R.id.rvNotifications);
        // The list fills from the server's answer after setup returns, so row lookups before this
        // wait would find an empty adapter.
        Idle.until("the inbox", () -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Scrolling and then idling the main looper lets RecyclerView lay out and bind the row;
     * without it findViewHolderForAdapterPosition can return null for a row that is off screen.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast is unchecked, so the id must name a TextView inside the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** the answer the requester got in the inbox (after the seed's rows), as its command */
    private String answerTo(String requester) {
        List<JsonObject> inbox = server.store().table("inbox");
        // The first matching row wins, and null comes back until the app's answer is stored, which
        // the Idle.until polls below depend on.
        for (int i = seeded; i < inbox.size(); i++) if (requester.equals(Store.text(inbox.get(i), "recipient"))) return Store.text(inbox.get(i), "command");
        return null;
    }

    @Test
    public void theInboxListsTheProvidersNotificationsNewestFirst() {
        // The message view's id is taken from com.chaos.view.R rather than the app's R.
        assertEquals("James Kim asks you to be his caregiver.", text(row(0), com.chaos.view.R.id.message));
        assertEquals("Caregiver request", text(row(1), R.id.subject));
        assertEquals("Clinic hours", text(row(2), R.id.subject));
        assertEquals("The clinic closes at noon on Friday.", text(row(2), com.chaos.view.R.id.message));
        // The plain notice shows no arrow.
        assertEquals(View.GONE, row(2).findViewById(R.id.right_arrow).getVisibility());
    }

    @Test
    public void caregiverRequestsAreAnsweredAndAnAcceptedOneKeepsTheDependent() throws Exception {
        // Row 1 is a caregiver request; tapping its layWhole opens a yes/no dialog that names the
        // requester.
        row(1).findViewById(R.id.layWhole).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you agree to become a caregiver to Maria Lopez ?", ((TextView) ask.findViewById(R.id.txtContent)).getText().toString());
        ask.findViewById(R.id.txtYes).performClick();
        // The answer is sent asynchronously, so the test waits for its inbox row before checking
        // dependents.
        Idle.until("Maria's answer", () -> answerTo("maria.lopez@patient-portal.example") != null);
        JsonObject dependent = server.store().find("dependents", "username", "maria.lopez@patient-portal.example");
        // Accepting stores a dependents row owned by 2001, the provider signed in during setup.
        assertEquals("2001", Store.text(dependent, "userID"));
        assertEquals("{\"cmd\":11}", answerTo("maria.lopez@patient-portal.example"));
        // A loading dialog shows while the answer is sent; waiting for it to close keeps the next
        // getLatestDialog call from returning the loader instead of the new question.
        Idle.until("the loader to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        row(0).findViewById(R.id.layWhole).performClick();
        // Row 0 is a second caregiver request, answered with Decline this time.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDecline).performClick();
        Idle.until("James's answer", () -> answerTo("james.kim@mail.example") != null);
        Idle.until("the loader to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A decline sends the same {"cmd":11} command as the acceptance above, so only the absence
        // of a dependents row tells the two apart here.
        assertEquals("{\"cmd\":11}", answerTo("james.kim@mail.example"));
        assertNull(server.store().find("dependents", "username", "james.kim@mail.example"));

        // a request to be added as someone's dependent: accepted, the asker becomes the provider's caregiver
        row(3).findViewById(R.id.layWhole).performClick();
        // txtYes accepts the request to be added as a dependent.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        Idle.until("Sara's answer", () -> answerTo("sara.ali@mail.example") != null);
        // This answer carries cmd 7 and the provider's username as caregiverUsername.
        assertEquals("{\"cmd\":7,\"caregiverUsername\":\"dr.reyes@clinic-portal.example\"}", answerTo("sara.ali@mail.example"));
        // The new dependents row is keyed by the provider's username and belongs to userID 3003,
        // not to the provider's 2001.
        assertEquals("3003", Store.text(server.store().find("dependents", "username", "dr.reyes@clinic-portal.example"), "userID"));
    }

    @Test
    public void theInboxListsEachNotificationOnceAfterItsScreenIsRecreated() throws Exception {
        // Built directly rather than through the bell, with the same extra the bell sets.
        ActivityController<NotificationsActivity> inbox = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("isFromProvider", "yes")).setup();
        Idle.until("the inbox", () -> ((RecyclerView) inbox.get().findViewById(R.id.rvNotifications)).getAdapter().getItemCount() == 4);
        // handled() lists the requests the server has served; counting those whose path contains
        // User/Inbox/ gives the number of inbox fetches so far.
        long asked = server.handled().stream().filter(h -> h.contains("User/Inbox/")).count();
        // recreate destroys and rebuilds the activity as on a configuration change, which makes it
        // fetch the inbox again.
        inbox.recreate();
        Idle.until("the inbox again", () -> server.handled().stream().filter(h -> h.contains("User/Inbox/")).count() > asked);
        // The pause lets the second fetch's rows reach the main looper before idling; a list that
        // appended instead of replacing would then show 4 + 4 = 8 rows rather than 4.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((RecyclerView) inbox.get().findViewById(R.id.rvNotifications)).getAdapter().getItemCount());
    }

    /** an inbox of its own whose newest notification is a SOAP note, once it is listed */
    private ActivityController<NotificationsActivity> inboxWithASoapNote() throws Exception {
        JsonObject file = new JsonObject();
        file.addProperty("fileID", "8801");
        file.addProperty("contentType", "application/pdf");
        // The files table keeps content as Base64, so the PDF bytes are encoded the way the server
        // serves them back.
        file.addProperty("data", Base64.getEncoder().encodeToString("%PDF-1.4 soap note".getBytes(StandardCharsets.UTF_8)));
        server.store().insert("files", file);
        JsonObject note = new JsonObject();
        note.addProperty("messageID", "8");
        note.addProperty("recipient", "dr.reyes@clinic-portal.example");
        note.addProperty("subject", "SOAP note");
        note.addProperty("messageFormatted", "The SOAP note of your visit is ready.");
        // The SOAPNote path ends in file 8801, the row inserted above, so opening the note fetches
        // those bytes.
        note.addProperty("command", "{\"cmd\": 2, \"SOAPNote\": \"https://www.clinic-portal.example/ivisit.ComV5.00/resources/Files/Get/8801/SoapNote.pdf\"}");
        // The list is newest first, and both SOAP tests rely on this note landing at row 0.
        note.addProperty("messageTime", "1765600000000");
        note.addProperty("senderImage", "");
        server.store().insert("inbox", note);
        ActivityController<NotificationsActivity> inbox = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("isFromProvider", "yes")).setup();
        // Replacing the field points row() at this second inbox instead of the one opened in
        // setup.
        list = inbox.get().findViewById(R.id.rvNotifications);
        // Five rows are the four seeded notifications plus this note.
        Idle.until("the inbox", () -> list.getAdapter().getItemCount() == 5);
        return inbox;
    }

    @Test
    public void aSoapNoteOpensInThePdfViewerThroughAContentUri() throws Exception {
        NotificationsActivity inbox = inboxWithASoapNote().get();
        row(0).findViewById(R.id.layWhole).performClick();
        // The PDF is downloaded before the viewer is started, so the test waits for the started
        // intent.
        Idle.until("the PDF viewer", () -> shadowOf(inbox).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(inbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // A content URI together with the read-grant flag lets the viewing app read the file the
        // app saved.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aSoapNoteThatLoadsAfterTheInboxWasLeftDoesNotCrashTheApp() throws Exception {
        ActivityController<NotificationsActivity> inbox = inboxWithASoapNote();
        // the server answers only once the inbox is closed
        synchronized (server.store()) {
            row(0).findViewById(R.id.layWhole).performClick();
            // Both the click and the teardown happen while the store is locked, so the activity is
            // destroyed before the download's answer arrives.
            inbox.pause().stop().destroy();
        }
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader shown for the download must still close after the activity is gone; an
        // exception thrown by the late callback while idling would fail the test.
        Idle.until("the loader to close", () -> !loader.isShowing());
    }
}

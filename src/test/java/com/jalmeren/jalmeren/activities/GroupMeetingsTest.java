/*
 * Exercises the patient's group meeting screens under Robolectric against StandInServer. Setup
 * turns on showGroupMeeting in the clinic's extendedSettings and makes the patient the only
 * participant of meeting 2, so the patient's list starts with one meeting, while meeting 1 is the
 * one offered to join. openFromHome follows the home card into GroupMeetingActivity, which shows
 * both the patient's list (rcGroupMeeting) and the add list (rcMeeting), and titles waits for a
 * list to reach a given count before reading its rows. Tests check the store's participants field
 * after joins and leaves, and the toasts the app shows for refusals.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newview.GroupMeetingActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The group meetings a clinic with showGroupMeeting offers on the home screen: the patient's list, joining one more, and a meeting's video. */
@RunWith(RobolectricTestRunner.class)
public class GroupMeetingsTest {
    /**
     * Both the sign-in username and the participants value the server matches, so setup and the
     * assertions must use this same string.
     */
    private static final String EMAIL = "lena.park@mail.example";
    private StandInServer server;

    @Before
    public void signedInPatientOfAClinicWithGroupMeetings() throws Exception {
        server = StandInServer.start();
        JsonObject clinic = server.store().find("clinics", "clinicID", PatientSession.CLINIC);
        // The clinic row in the store is changed before signIn, so the home screen offers the
        // Group Meetings card.
        clinic.getAsJsonObject("clinicConfig").getAsJsonObject("extendedSettings").addProperty("showGroupMeeting", true);
        // Replaces meeting 2's participants with the patient alone, which gives the one-row
        // starting list.
        server.store().find("groupMeetings", "id", "2").addProperty("participants", EMAIL);
        PatientSession.signIn(server, "3401", EMAIL, "Lena", "Park");
    }

    /** the home screen's Group Meetings card opens the host of the two meeting screens */
    private GroupMeetingActivity openFromHome() {
        // homeCard returns the intent the named home card starts.
        Intent next = PatientSession.homeCard("Group Meetings");
        assertEquals(GroupMeetingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GroupMeetingActivity.class, next).setup().get();
    }

    /** the shown list's meeting titles, once the server's answer is in */
    private static String titles(GroupMeetingActivity screen, int listId, int count) throws InterruptedException {
        // Each step is null-checked because the list view can be absent until the screen shows it,
        // and its adapter is set only once the server answers.
        Idle.until("the meetings", () -> screen.findViewById(listId) != null
                && ((RecyclerView) screen.findViewById(listId)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount() == count);
        // laidOut measures and lays the list out so that row holders exist for each position.
        RecyclerView list = VisitRecordsTest.laidOut(screen.findViewById(listId));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each title is followed by ';', so "A;B;" shows both order and count; a count of 0
            // gives "".
            out.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtMeetingTitle)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void theListShowsThePatientsMeetingsAndAMeetingAddedIsStored() throws Exception {
        GroupMeetingActivity screen = openFromHome();
        assertEquals("Healthy Heart Class;", titles(screen, R.id.rcGroupMeeting, 1));

        // imgAdd switches the screen to the list of meetings the patient can join.
        screen.findViewById(R.id.imgAdd).performClick();
        assertEquals("Diabetes Support Circle;", titles(screen, R.id.rcMeeting, 1));
        VisitRecordsTest.laidOut(screen.findViewById(R.id.rcMeeting)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.layMeeting).performClick();
        // Tapping a meeting in the add list asks for confirmation, naming the meeting.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tvalertcontent)).getText().toString().contains("Diabetes Support Circle"));
        confirm.findViewById(R.id.btnOk).performClick();

        // After the join the screen returns to the patient's list, whose view must be present
        // again before titles reads it.
        Idle.until("the list again", () -> screen.findViewById(R.id.rcGroupMeeting) != null);
        assertEquals("Diabetes Support Circle;Healthy Heart Class;", titles(screen, R.id.rcGroupMeeting, 2));
        String members = Store.text(server.store().find("groupMeetings", "id", "1"), "participants");
        // The server adds the patient next to the existing participant rather than replacing them;
        // the assertion message shows the stored value on failure.
        assertTrue(members, members.contains(EMAIL) && members.contains("maria.lopez@patient-portal.example"));
    }

    @Test
    public void aFullMeetingTakesNobodyMoreAndTheAddScreenSaysWhy() throws Exception {
        // Meeting 1 already has one participant, so a limit of 1 makes it full.
        server.store().find("groupMeetings", "id", "1").addProperty("maxParticipants", 1);
        GroupMeetingActivity screen = openFromHome();
        // Called here only to wait for the list; the titles themselves are not checked.
        titles(screen, R.id.rcGroupMeeting, 1);
        screen.findViewById(R.id.imgAdd).performClick();
        titles(screen, R.id.rcMeeting, 1);
        VisitRecordsTest.laidOut(screen.findViewById(R.id.rcMeeting)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.layMeeting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Idle.until("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("The meeting is full", ShadowToast.getTextOfLatestToast());
        // A refused join leaves the add list on screen and the stored participants unchanged.
        assertTrue(screen.findViewById(R.id.rcMeeting).isShown());
        assertEquals("maria.lopez@patient-portal.example", Store.text(server.store().find("groupMeetings", "id", "1"), "participants"));
    }

    @Test
    public void joiningAMeetingOpensItsVideoAndLeavingTakesThePatientOut() throws Exception {
        GroupMeetingActivity screen = openFromHome();
        titles(screen, R.id.rcGroupMeeting, 1);
        RecyclerView list = VisitRecordsTest.laidOut(screen.findViewById(R.id.rcGroupMeeting));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layMeeting).performClick();
        // The meeting dialog offers video and audio; video starts TwoPartyVideoChat with the
        // session, token and duration from the server's answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtVideo).performClick();
        Idle.until("the video", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(TwoPartyVideoChat.class.getName(), video.getComponent().getClassName());
        assertEquals("group-session-7002", video.getStringExtra("sessionId"));
        // The token expected for the meeting's session embeds the patient's username, so it
        // differs per participant.
        assertEquals("group-token-7002-" + EMAIL, video.getStringExtra("token"));
        assertEquals("45", video.getStringExtra("meetingDuration"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layMeeting).performClick();
        // This test uses the txtAudio choice to leave the meeting.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAudio).performClick();
        // Removing the only participant leaves participants as the empty string.
        Idle.until("leaving", () -> "".equals(Store.text(server.store().find("groupMeetings", "id", "2"), "participants")));
        Idle.until("the empty list", () -> screen.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        // The patient's list shows txtNoRecord and holds no rows once the last meeting is left.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aJoinOrLeaveThatFailsAfterTheScreenClosedIsStillReported() throws Exception {
        // Paired by index with buttons: round 0 tries video and expects the first message, round 1
        // tries audio and expects the second.
        String[] refusals = {"Meeting 7002 not found", "Meeting 2 not found"};
        int[] buttons = {R.id.txtVideo, R.id.txtAudio};
        // The meeting object is kept so it can be put back at the end of each round.
        JsonObject meeting = server.store().find("groupMeetings", "id", "2");
        for (int i = 0; i < buttons.length; i++) {
            // A new screen each round, because the previous one was destroyed.
            ActivityController<GroupMeetingActivity> controller = Robolectric.buildActivity(GroupMeetingActivity.class,
                    PatientSession.homeCard("Group Meetings")).setup();
            titles(controller.get(), R.id.rcGroupMeeting, 1);
            // the clinic takes the meeting off while the patient taps it, and the patient closes the screen before the answer
            server.store().delete("groupMeetings", "id", "2");
            VisitRecordsTest.laidOut(controller.get().findViewById(R.id.rcGroupMeeting)).findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.layMeeting).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            // The screen is destroyed before the server's answer is handled.
            controller.pause().stop().destroy();
            // Taking the count first makes the wait below see a new toast rather than one left
            // from an earlier round.
            int shown = ShadowToast.shownToastCount();
            Idle.until("the refusal", () -> ShadowToast.shownToastCount() > shown);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            // Reinserting the meeting gives the next round the same one-row list.
            server.store().insert("groupMeetings", meeting);
        }
    }
}

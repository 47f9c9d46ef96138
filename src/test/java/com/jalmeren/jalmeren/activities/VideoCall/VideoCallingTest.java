/*
 * Seeds one encounter whose meeting has two participants, with a session, token and meeting id,
 * and stores a patient session. VideoCalling is then launched two ways. With accepted-call extras
 * it must forward to TwoPartyVideoChat carrying the meeting's session and token. Without them it
 * must show a ringing screen naming the other participant.
 */
package com.jalmeren.jalmeren.activities.VideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.Idle;
import standin.StandInServer;

/** An incoming call accepted from its notification opens the video visit of the encounter's meeting. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallingTest {

    /**
     * One entry of the meeting's users list; imageUrl is empty so no picture is loaded.
     */
    private static JsonObject person(String userName, String first, String last, String degrees) {
        JsonObject u = new JsonObject();
        u.addProperty("userName", userName);
        u.addProperty("firstName", first);
        u.addProperty("lastName", last);
        u.addProperty("degrees", degrees);
        u.addProperty("imageUrl", "");
        return u;
    }

    @Before
    public void setUp() throws Exception {
        // Kept local because the tests only read the screens, not the store.
        StandInServer server = StandInServer.start();
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingId", "900");
        meeting.addProperty("type", 1);
        meeting.addProperty("token", "token-900");
        meeting.addProperty("sessionID", "session-900");
        JsonArray users = new JsonArray();
        users.add(person("pat.lee@mail.example", "Pat", "Lee", ""));
        users.add(person("dr.reyes@clinic-portal.example", "Ana", "Reyes", "MD"));
        meeting.add("users", users);
        JsonObject encounter = new JsonObject();
        // Stored as a number, while the Intents pass "6001" as a string and the forwarded Intent
        // carries "6001".
        encounter.addProperty("encounterID", 6001);
        encounter.addProperty("patientID", "pat.lee@mail.example");
        encounter.addProperty("type", 1);
        encounter.add("meeting", meeting);
        server.store().insert("encounters", encounter);
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "pat.lee@mail.example").putString("user_iD", "3001").putString("clinicID", "100567").commit();
        // This and loginUserId both equal the first participant's userName, so the participant
        // shown as caller in the ringing test is the other one.
        Engine.getInstance().user_email = "pat.lee@mail.example";
    }

    @Test
    public void acceptedCallOpensTheVideoVisit() throws Exception {
        // isFromRemote is the string "yes" and callType a boolean true; together they mark the
        // call as already accepted.
        Intent accepted = new Intent(RuntimeEnvironment.getApplication(), VideoCalling.class)
                .putExtra("encounterID", "6001").putExtra("isFromRemote", "yes").putExtra("callType", true)
                .putExtra("callerName", "Dr. Ana Reyes");
        VideoCalling calling = Robolectric.buildActivity(VideoCalling.class, accepted).setup().get();
        Idle.until("the video screen", () -> shadowOf(calling).peekNextStartedActivity() != null);

        Intent video = shadowOf(calling).getNextStartedActivity();
        assertEquals(TwoPartyVideoChat.class.getName(), video.getComponent().getClassName());
        assertEquals("session-900", video.getStringExtra("sessionId"));
        assertEquals("token-900", video.getStringExtra("token"));
        assertEquals("6001", video.getStringExtra("encounterID"));
        assertTrue(video.getBooleanExtra("videoTrack", false));

        TwoPartyVideoChat chat = Robolectric.buildActivity(TwoPartyVideoChat.class, video).setup().get();
        assertEquals("Dr. Ana Reyes", ((TextView) chat.findViewById(R.id.txtCallerName)).getText().toString());
        // The text is "Meeting " followed by the meeting's meetingId, 900.
        assertEquals("Meeting 900", ((TextView) chat.findViewById(R.id.txtMeeting)).getText().toString());
        chat.findViewById(R.id.btnEndCall).performClick();
        assertTrue(chat.isFinishing());
        // Ending the call finishes the chat with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }

    @Test
    public void aRingingCallShowsTheCallersInitials() throws Exception {
        // Gives the ringtone a 2000 ms duration; Robolectric's MediaPlayer shadow rejects data
        // sources it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(ringtone -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent ringing = new Intent(RuntimeEnvironment.getApplication(), VideoCalling.class)
                .putExtra("encounterID", "6001").putExtra("callType", true);
        VideoCalling calling = Robolectric.buildActivity(VideoCalling.class, ringing).setup().get();
        TextView caller = calling.findViewById(R.id.callingtxt);
        Idle.until("the caller", () -> caller.getText().toString().startsWith("Call from"));
        // The caller is built from the other participant's first name, last name and degrees; the
        // initials are the first letters of first and last name.
        assertEquals("Call from Ana Reyes MD Video...", caller.getText().toString());
        assertEquals("AR", ((TextView) calling.findViewById(R.id.profile_txt)).getText().toString());
    }
}

/*
 * Opens a conversation as a signed-in patient and checks the two messages the server holds for it.
 * It then sends a third and checks both what the server stored and what the list shows. The list
 * separates the two sides by view: row 0 is read from left_text, and rows 1 and 2 from right_text.
 * Sending completes asynchronously, so the test waits for the adapter count to reach 3 before it
 * reads the store.
 */
package com.jalmeren.jalmeren.activities.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** A patient's conversation with a provider: its messages are listed, a message sent is stored by the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The signed-in account's email is what the server is later expected to record as the
        // sender.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
    }

    @Test
    public void sentMessageIsStoredAndListed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Messaging_page.class)
                .putExtra("ConversationID", "8001").putExtra("user_name", "Dr. Ana Reyes").putExtra("profile_image", "");
        Messaging_page page = Robolectric.buildActivity(Messaging_page.class, start).setup().get();
        ListView list = page.findViewById(R.id.chat_list);
        Idle.until("the messages", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        TextView doctors = list.getAdapter().getView(0, null, list).findViewById(R.id.left_text);
        assertEquals("Your test came back negative. Rest and drink plenty of fluids.", doctors.getText().toString());
        assertEquals("Thank you, doctor", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.right_text)).getText().toString());

        ((EditText) page.findViewById(R.id.edtMessage)).setText("My cough is better today");
        page.findViewById(R.id.btnSend).performClick();
        // Two existing messages plus the one sent gives 3, so the wait ends when the new message
        // is listed.
        Idle.until("the message listed", () -> list.getAdapter().getCount() == 3);

        List<JsonObject> stored = server.store().findAll("messages", "conversationID", "8001");
        assertEquals(3, stored.size());
        // Index 2 is the sent message: the two earlier messages of conversation 8001 come first in
        // findAll's result.
        assertEquals("My cough is better today", stored.get(2).get("message").getAsString());
        assertEquals(PatientSession.MARIA, stored.get(2).get("email").getAsString());
        TextView mine = list.getAdapter().getView(2, null, list).findViewById(R.id.right_text);
        assertEquals("My cough is better today", mine.getText().toString());
        // The input box must be emptied after a send.
        assertEquals("", ((EditText) page.findViewById(R.id.edtMessage)).getText().toString());
        // Sending also sets the conversation's hasNewMessage flag on the server.
        assertTrue(server.store().find("conversations", "conversationID", "8001").get("hasNewMessage").getAsBoolean());
    }
}

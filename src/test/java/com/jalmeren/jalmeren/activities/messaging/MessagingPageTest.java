package com.jalmeren.jalmeren.activities.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** A patient's conversation with a provider: a message sent is stored by the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        JsonObject patient = new JsonObject();
        patient.addProperty("userID", "3001");
        patient.addProperty("email", "pat.lee@mail.example");
        patient.addProperty("screenName", "Pat Lee");
        server.store().insert("users", patient);
        JsonObject conversation = new JsonObject();
        conversation.addProperty("conversationID", "77");
        JsonArray users = new JsonArray();
        users.add("pat.lee@mail.example");
        users.add("dr.reyes@clinic-portal.example");
        conversation.add("users", users);
        server.store().insert("conversations", conversation);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "pat.lee@mail.example").putString("user_iD", "3001").commit();
        Engine.getInstance().user_email = "pat.lee@mail.example";
    }

    @Test
    public void sentMessageIsStoredAndListed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Messaging_page.class)
                .putExtra("ConversationID", "77").putExtra("user_name", "Dr. Ana Reyes").putExtra("profile_image", "");
        Messaging_page page = Robolectric.buildActivity(Messaging_page.class, start).setup().get();
        ListView list = page.findViewById(R.id.chat_list);
        Idle.until("the messages", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.edtMessage)).setText("My cough is better today");
        page.findViewById(R.id.btnSend).performClick();
        Idle.until("the message listed", () -> list.getAdapter().getCount() == 1);

        List<JsonObject> stored = server.store().table("messages");
        assertEquals(1, stored.size());
        assertEquals("My cough is better today", stored.get(0).get("message").getAsString());
        assertEquals("pat.lee@mail.example", stored.get(0).get("email").getAsString());
        TextView mine = list.getAdapter().getView(0, null, list).findViewById(R.id.right_text);
        assertEquals("My cough is better today", mine.getText().toString());
        assertEquals("", ((EditText) page.findViewById(R.id.edtMessage)).getText().toString());
        assertTrue(server.store().find("conversations", "conversationID", "77").get("hasNewMessage").getAsBoolean());
    }
}

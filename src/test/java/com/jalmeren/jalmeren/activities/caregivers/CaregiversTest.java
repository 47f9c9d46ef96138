/*
 * Tests the caregiver invite, list and delete flow for a signed-in user against StandInServer's
 * store. Setup starts the server, writes the user id into the "user" preferences, sets Engine's
 * user_email and inserts a second user whom an invite can reach by email. The test adds that user
 * through AddCaregiversActivity and checks the stored row. It then opens MyCaregiversActivity to
 * see the name listed and deletes it through the edit-mode confirmation. waitFor keeps the main
 * looper running while requests complete.
 */
package com.jalmeren.jalmeren.activities.caregivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** My caregivers: invite one by email, see the list, remove one. */
@RunWith(RobolectricTestRunner.class)
public class CaregiversTest {

    private Store store;

    /**
     * The preference id and user_email describe the same signed-in user; the self-invite check
     * below depends on user_email matching the address typed there.
     */
    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        Engine.getInstance().user_email = "pat@clinic-portal.example";
        // The list later shows this row's screenName, so the list check depends on it.
        JsonObject carer = new JsonObject();
        carer.addProperty("userID", "3102");
        carer.addProperty("email", "sam@clinic-portal.example");
        carer.addProperty("screenName", "Sam Carer");
        store.insert("users", carer);
    }

    /**
     * Runs up to 200 rounds of idling the main looper and sleeping 50 ms (about 10 s), then one
     * last idle. It returns on timeout without failing, leaving the assertions after it to report.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invitedCaregiverIsListedAndRemoved() throws Exception {
        AddCaregiversActivity add = Robolectric.buildActivity(AddCaregiversActivity.class).setup().get();
        EditText email = add.findViewById(R.id.emailAddres);

        email.setText("not an email");
        add.findViewById(R.id.add).performClick();
        assertEquals("Please provide a valid email address.", ShadowToast.getTextOfLatestToast());
        email.setText("pat@clinic-portal.example");
        add.findViewById(R.id.add).performClick();
        assertEquals("You can't add yourself to Caregivers.", ShadowToast.getTextOfLatestToast());
        // Neither rejected address reaches the server's caregiver table.
        assertTrue(store.table("restCaregivers").isEmpty());

        email.setText("sam@clinic-portal.example");
        add.findViewById(R.id.add).performClick();
        // The row is checked only after the add screen has finished, which marks the end of its
        // request.
        waitFor(add::isFinishing);
        JsonObject stored = store.find("restCaregivers", "email", "sam@clinic-portal.example");
        assertNotNull(stored);
        // The invite row is stored under the inviting user's id, not under the invited user's.
        assertEquals("3101", Store.text(stored, "userID"));

        MyCaregiversActivity mine = Robolectric.buildActivity(MyCaregiversActivity.class).setup().get();
        UITableView table = mine.findViewById(R.id.myCaregivers);
        // The list fills asynchronously; the count is asserted again after the wait so a timeout
        // fails here.
        waitFor(() -> table.getCount() == 1);
        assertEquals(1, table.getCount());
        assertTrue(texts(table).contains("Sam Carer"));

        // Selecting the "Edit" item puts the list in edit mode, where a row click asks to delete
        // the row instead of opening it.
        mine.onOptionsItemSelected(new RoboMenuItem(mine).setTitle("Edit"));
        table.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this caregiver?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.table("restCaregivers").isEmpty());
        assertNull(store.find("restCaregivers", "email", "sam@clinic-portal.example"));
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, one per line, so a
     * name is found however deeply the row layout nests it.
     */
    private static String texts(android.view.ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) out.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            else if (group.getChildAt(i) instanceof android.view.ViewGroup) out.append(texts((android.view.ViewGroup) group.getChildAt(i)));
        }
        return out.toString();
    }
}

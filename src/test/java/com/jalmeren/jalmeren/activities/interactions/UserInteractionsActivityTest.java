/*
 * Robolectric tests of the interaction screens against a StandInServer started before each test.
 * Setup signs user 3101 in through shared preferences and the Engine singleton, and stores one
 * medication for that user so the new drug named in the checking extras is compared with it. Each
 * test builds a screen, waits with Idle.until for the server's answer, then reads rows through the
 * adapter rather than laid-out views. The click test takes the captured Intent and builds the next
 * activity from it, so the extras it carries are tested end to end.
 */
package com.jalmeren.jalmeren.activities.interactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.foodinteractions.FoodInteractionsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/** My interactions for a drug (before a medication is saved) and a drug's food interactions. */
@RunWith(RobolectricTestRunner.class)
public class UserInteractionsActivityTest {

    private StandInServer server;

    @Before
    public void signedInTakingLisinopril() throws Exception {
        server = StandInServer.start();
        // The id goes into both preference keys and into Engine. commit() writes synchronously, so
        // the value is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_iD", "3101").putString("loginUserId", "3101").commit();
        Engine.getInstance().user_iD = "3101";
        JsonObject medication = new JsonObject();
        medication.addProperty("userID", "3101");
        medication.addProperty("medicationID", "1");
        medication.addProperty("drugID", "1");
        medication.addProperty("drugName", "Lisinopril");
        // This is the single saved medication, in the store's restMedications collection. Its
        // drugName is the first drug in the interaction title asserted in the first test.
        server.store().insert("restMedications", medication);
    }

    /** the extras AddMedicationActivity passes when the new drug has interactions */
    private static Intent checking(String drugId) {
        // Only drugId changes between tests. The other three extras are the same each time.
        return new Intent().putExtra("interactionType", 0).putExtra("noDialog", true).putExtra("drugId", drugId).putExtra("Check", true);
    }

    private static String text(ListView list, int position, int id) {
        // Passing a null convertView builds the row fresh, so this works for any position whether
        // or not the ListView has laid that row out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewDrugThatInteractsWithMyMedicationIsShownAndCanStillBeSaved() throws Exception {
        UserInteractionsActivity screen = Robolectric.buildActivity(UserInteractionsActivity.class, checking("4")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Idle.until("my interactions", () -> list.getAdapter() != null);
        // One interaction gives two rows: a section header at position 0, then the interacting
        // pair at 1, with its severity as the description.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Drug-Drug Interactions", text(list, 0, R.id.textView1));
        assertEquals("Lisinopril interacts with Ibuprofen", text(list, 1, R.id.interactionTitle));
        assertEquals("Moderate", text(list, 1, R.id.interactionDescription));

        // Position and id 1 select the interaction row, not the header.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(InteractionsActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen from the captured intent shows that the intent carries what
        // that screen needs to display the interaction's explanation.
        InteractionsActivity consumer = Robolectric.buildActivity(InteractionsActivity.class, detail).setup().get();
        assertEquals("Ibuprofen can make lisinopril work less well at lowering blood pressure.",
                ((TextView) consumer.findViewById(R.id.textView1)).getText().toString());

        // The PopupMenu is only a way to get a real Menu that onCreateOptionsMenu can fill. Index
        // 1 is the second item the screen adds.
        Menu menu = new PopupMenu(screen, list).getMenu();
        screen.onCreateOptionsMenu(menu);
        assertEquals("Save Drug", menu.getItem(1).getTitle().toString());
        screen.onOptionsItemSelected(menu.getItem(1));
        // Saving still goes ahead despite the interaction: the screen finishes with RESULT_OK for
        // its caller.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aDrugWithoutInteractionsSaysNoneWereFound() throws Exception {
        UserInteractionsActivity screen = Robolectric.buildActivity(UserInteractionsActivity.class, checking("3")).setup().get();
        // For drugId 3 the only sign of the answer is the toast, so the wait polls the toast's
        // text. The list never gets an adapter.
        Idle.until("the answer", () -> "No interactions were found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ListView) screen.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void aDrugsFoodInteractionIsShown() throws Exception {
        FoodInteractionsActivity food = Robolectric.buildActivity(FoodInteractionsActivity.class, new Intent().putExtra("drugId", "3")).setup().get();
        WebView page = food.findViewById(R.id.webView);
        // getLastLoadData stays null until the WebView has been handed HTML through loadData.
        Idle.until("food interactions", () -> shadowOf(page).getLastLoadData() != null);
        String data = shadowOf(page).getLastLoadData().data;
        // Passing data as the message prints the whole page if a fragment is missing. The severity
        // is expected in bold.
        assertTrue(data, data.contains("<b>Moderate</b>"));
        assertTrue(data, data.contains("Grapefruit juice can raise the amount of atorvastatin in your blood."));
    }
}

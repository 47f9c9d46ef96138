/*
 * Drives the insurance screens end to end under Robolectric against a StandInServer whose Store
 * records each row the app saves. Each test builds AddInsuranceActivity and walks the carrier and
 * plan search screens by taking the intents they start. It feeds the chosen plan back to the add
 * screen through receiveResult, then checks the row in the "restUserPlans" table and, in one case,
 * the list in MyInsuranceActivity. The @Before step starts the server and writes loginUserId
 * "3101" into the "user" preferences, which the tests expect to see as the saved rows' userID.
 * Background requests are awaited by idling the main looper inside polling loops (waitFor or
 * Idle.until).
 */
package com.jalmeren.jalmeren.activities.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** My insurance, as the favorites screen opens it: add a plan chosen by carrier, then list it. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    /**
     * The table store of the server started fresh before each test; assertions read it to see what
     * the app sent.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        // commit() writes synchronously, so the user ID is in place before any activity is built;
        // "3101" is also the userID of the row seeded by the edit test.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s at most), draining the main looper before
     * each check so callbacks posted by background work get to run. On timeout it returns quietly
     * and the next assertion reports the failure; the last idle runs anything posted after the
     * final check.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the first text of a table row */
    private static String title(UITableView table, int row) {
        // The row index counts the table's child views, so row 0 is the first child the table
        // holds.
        return firstText(table.getChildAt(row));
    }

    /**
     * Depth-first search in child order that returns the first TextView's text, or null when the
     * subtree has none. For example, a row holding an ImageView and then a layout with two
     * TextViews yields the first of those two texts.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void planChosenByCarrierIsStoredAndListed() throws Exception {
        AddInsuranceActivity add = Robolectric.buildActivity(AddInsuranceActivity.class).setup().get();
        // The save action is the txtNext view inside the action bar's custom view, not a menu
        // item.
        TextView save = add.getActionBar().getCustomView().findViewById(R.id.txtNext);
        save.performClick();
        // Saving with no plan chosen must raise this alert and send nothing, which the empty table
        // confirms.
        assertEquals("Please select a plan.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(store.table("restUserPlans").isEmpty());

        // carrier, then its plans
        add.findViewById(R.id.insurance_plan).performClick();
        // The carrier search is started for result; carrierIntent is kept so the plan result can
        // later be delivered as the answer to that same request.
        Intent carrierIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SearchInsuranceProviderActivity carriers = Robolectric.buildActivity(SearchInsuranceProviderActivity.class, carrierIntent).setup().get();
        UITableView carrierTable = carriers.findViewById(R.id.plans_tableview);
        // At least two carriers must arrive from the server before row 0 is read.
        waitFor(() -> carrierTable.getCount() >= 2);
        assertEquals("Blue Shield Health", title(carrierTable, 0));
        carrierTable.getChildAt(0).performClick();
        // A carrier tap starts the plan screen with a plain start, carrying the tapped carrier's
        // provider_id "501".
        Intent planIntent = shadowOf(carriers).getNextStartedActivity();
        assertEquals("501", planIntent.getStringExtra("provider_id"));
        SearchInsurancePlanActivity plans = Robolectric.buildActivity(SearchInsurancePlanActivity.class, planIntent).setup().get();
        UITableView planTable = plans.findViewById(R.id.tableView);
        waitFor(() -> planTable.getCount() == 2);
        assertEquals("Blue Shield Gold HMO", title(planTable, 1));
        planTable.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // The plan screen produces the result, but the add screen only started the carrier search,
        // so the plan screen's result intent is handed back under carrierIntent.
        shadowOf(add).receiveResult(carrierIntent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("Blue Shield Gold HMO", ((TextView) add.findViewById(R.id.insurance_plan_name)).getText().toString());

        ((EditText) add.findViewById(R.id.subscriberName)).setText("Pat Doe");
        ((EditText) add.findViewById(R.id.subscriberID)).setText("XZ-4411");
        // The second save has a plan and subscriber fields; the add screen finishes only after the
        // save, so isFinishing marks the row as written.
        save.performClick();
        waitFor(add::isFinishing);
        JsonObject stored = store.find("restUserPlans", "subscriberID", "XZ-4411");
        assertNotNull(stored);
        // "7002" is the planID of the plan tapped at row 1.
        assertEquals("7002", Store.text(stored, "planID"));
        assertEquals("3101", Store.text(stored, "userID"));

        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list);
        // The test treats a non-null adapter as the saved plans having loaded.
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blue Shield Gold HMO", ((TextView) row.findViewById(R.id.providerTitle)).getText().toString());
    }

    @Test
    public void editingAPlanWithoutTouchingItsDatesKeepsThem() throws Exception {
        // A complete stored plan whose planExpiration and subscriberDOB hold millisecond strings;
        // only the subscriber name is edited, and the test then checks that both date fields come
        // back unchanged.
        JsonObject row = new Gson().fromJson("{\"userPlanID\":\"8101\",\"userID\":\"3101\",\"planID\":\"7002\","
                + "\"planName\":\"Blue Shield Gold HMO\",\"planCode\":\"\",\"groupNumber\":\"G-77\",\"subscriberID\":\"XZ-4411\","
                + "\"subscriberName\":\"Pat Doe\",\"personCode\":\"\",\"imageURL\":\"\",\"coverageType\":\"0\",\"primary\":false,"
                + "\"extraData\":\"{}\",\"planExpiration\":\"1798761600000\",\"subscriberDOB\":\"315576000000\"}", JsonObject.class);
        store.insert("restUserPlans", row);
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The adapter's item is serialized with Gson into the "user_plan" extra, so the add screen
        // opens on the stored plan.
        Intent edit = new Intent(mine, AddInsuranceActivity.class)
                .putExtra("user_plan", new Gson().toJson(list.getAdapter().getItem(0)));

        AddInsuranceActivity add = Robolectric.buildActivity(AddInsuranceActivity.class, edit).setup().get();
        ((EditText) add.findViewById(R.id.subscriberName)).setText("Pat Doe-Lee");
        add.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        waitFor(add::isFinishing);
        // The lookup is by userPlanID "8101", so the edit must update the seeded row rather than
        // add a new one.
        JsonObject stored = store.find("restUserPlans", "userPlanID", "8101");
        assertEquals("Pat Doe-Lee", Store.text(stored, "subscriberName"));
        assertEquals("1798761600000", Store.text(stored, "planExpiration"));
        assertEquals("315576000000", Store.text(stored, "subscriberDOB"));
    }

    @Test
    public void aPlanChosenBeforeTheCardImageIsPickedIsKeptAndSaved() throws Exception {
        AddInsuranceActivity add = Robolectric.buildActivity(AddInsuranceActivity.class).setup().get();
        add.findViewById(R.id.insurance_plan).performClick();
        // Same carrier-then-plan walk as in the first test, through the Idle helpers, which fail
        // with the given label instead of timing out silently.
        Intent carrierIntent = Idle.startedForResult("the plan search", add, 300).intent;
        SearchInsuranceProviderActivity carriers = Robolectric.buildActivity(SearchInsuranceProviderActivity.class, carrierIntent).setup().get();
        UITableView carrierTable = carriers.findViewById(R.id.plans_tableview);
        Idle.until("the carriers", () -> carrierTable.getCount() >= 2);
        carrierTable.getChildAt(0).performClick();
        SearchInsurancePlanActivity plans = Robolectric.buildActivity(SearchInsurancePlanActivity.class, shadowOf(carriers).getNextStartedActivity()).setup().get();
        UITableView planTable = plans.findViewById(R.id.tableView);
        Idle.until("the plans", () -> planTable.getCount() == 2);
        planTable.getChildAt(1).performClick();
        shadowOf(add).receiveResult(carrierIntent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());

        // the card image from the gallery: the screen starts again with it
        File card = new File(add.getCacheDir(), "card.png");
        // A real 8×8 PNG is written to the cache directory so the image step has a decodable file
        // behind its URI.
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.insurance_card_container).performClick();
        // The first entry of the picker dialog leads to the gallery request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = Idle.startedForResult("the gallery", add, 200).intent;
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        // After the image comes back, the add screen starts a new instance of itself; the plan
        // chosen earlier must travel in that intent, as the plan name check on the new screen
        // shows.
        Intent again = Idle.startedForResult("the screen with the image", add, 2).intent;
        AddInsuranceActivity withImage = Robolectric.buildActivity(AddInsuranceActivity.class, again).setup().get();
        assertEquals("Blue Shield Gold HMO", ((TextView) withImage.findViewById(R.id.insurance_plan_name)).getText().toString());

        ((EditText) withImage.findViewById(R.id.subscriberID)).setText("XZ-5522");
        withImage.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the plan saved", withImage::isFinishing);
        JsonObject stored = store.find("restUserPlans", "subscriberID", "XZ-5522");
        assertNotNull(stored);
        assertEquals("7002", Store.text(stored, "planID"));
        // A non-empty imageURL shows the saved row refers to the picked card image.
        assertFalse(Store.text(stored, "imageURL").isEmpty());
    }
}

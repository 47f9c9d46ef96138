/*
 * Drives the My Conditions screens under Robolectric against the server StandInServer starts, with
 * user 3101 saved in preferences and in the shared Engine instance before each test. A condition
 * can be searched and picked, and is then stored as a user condition. My Conditions loads it into
 * a RecyclerView, whose rows need a measure and layout pass before they can be tapped. A listed
 * condition opens its education pages. The search is also checked for typing: a pause in typing
 * starts it, and a back press just after typing keeps it from running.
 */
package com.jalmeren.jalmeren.activities.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import br.com.dina.ui.widget.UITableView;

import standin.Idle;
import standin.StandInServer;

/** My conditions: search and add one, see it listed, delete it; a listed one's education pages; a user-defined one needs a name. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsActivityTest {

    private StandInServer server;

    @Before
    public void signedIn() throws Exception {
        // The test keeps the server itself, not just its store, because the last test reads the
        // list of requests it has handled.
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_iD", "3101").putString("loginUserId", "3101").commit();
        // Engine is a shared instance, so its user id is set and its dependent data cleared here;
        // that way each screen acts for user 3101 whatever an earlier test left in it.
        Engine.getInstance().user_iD = "3101";
        Engine.getInstance().currentDependentData = null;
    }

    /**
     * Counts the stored conditions of user 3101; the tests use it to see whether a condition was
     * added or deleted.
     */
    private int userConditions() {
        return server.store().findAll("restUserConditions", "userID", "3101").size();
    }

    @Test
    public void aSearchedConditionIsAddedListedAndDeleted() throws Exception {
        SearchConditionActivity search = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        ListView results = search.findViewById(R.id.search_conditions_list);
        // A null text change comes before the submit; the submit then searches for "hyper".
        search.onQueryTextChange(null);
        search.onQueryTextSubmit("hyper");
        Idle.until("the search", () -> results.getAdapter() != null);
        // Hyperlipidemia and Hypertension, sorted by title
        assertEquals(2, results.getAdapter().getCount());
        // Position 1 is Hypertension, the second of the two results in title order; the tap opens
        // a dialog whose txtRate view adds the condition.
        results.performItemClick(null, 1, 1);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.txtRate).performClick();
        // The search screen finishes with RESULT_OK once the add has been answered, and only then
        // is the stored description checked.
        Idle.until("the condition added", search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("Hypertension", server.store().find("restUserConditions", "userID", "3101").get("description").getAsString());

        ConditionsActivity mine = Robolectric.buildActivity(ConditionsActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rvConditions);
        Idle.until("my conditions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates row views only during layout; without this measure and layout
        // pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Edit, select the row, Delete in the action mode, confirm
        mine.findViewById(R.id.txtEdit).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layRow).performClick();
        // The action mode is read from the screen's mMode field, and its callback is then found by
        // reflection.
        ActionMode mode = mine.mMode;
        ActionMode.Callback callback = callbackOf(mode);
        // The callback is given menu item 2, which opens the delete confirmation; its positive
        // button deletes.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until("the condition deleted", () -> userConditions() == 0);
        // Once the last condition is gone, the list reloads and shows the empty-list label.
        Idle.until("the empty list", () -> mine.findViewById(R.id.listLabel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aListedConditionOpensItsEducationPages() throws Exception {
        // Seeds condition 1, Hypertension, for user 3101; the education page URL below ends with
        // this conditionID.
        JsonObject hypertension = new JsonObject();
        hypertension.addProperty("userConditionID", "801");
        hypertension.addProperty("userID", "3101");
        hypertension.addProperty("conditionID", "1");
        hypertension.addProperty("description", "Hypertension");
        server.store().insert("restUserConditions", hypertension);
        ConditionsActivity mine = Robolectric.buildActivity(ConditionsActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rvConditions);
        Idle.until("my conditions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layRow).performClick();
        Intent toEducation = shadowOf(mine).getNextStartedActivity();
        // The row tap starts the education screen with the condition's description as the
        // userCondition extra.
        assertEquals("Hypertension", toEducation.getStringExtra("userCondition"));

        SearchConditionResultActivity education = Robolectric.buildActivity(SearchConditionResultActivity.class, toEducation).setup().get();
        UITableView pages = education.findViewById(R.id.jalmeRenContainer);
        // The education screen is expected to list one page for the condition.
        Idle.until("the education pages", () -> pages.getCount() == 1);
        pages.getChildAt(0).performClick();
        // Tapping the page opens WebViewActivity with the condition's name as title and a URL
        // ending in the condition's id.
        Intent page = shadowOf(education).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Hypertension", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/Education/Condition/1"));
    }

    /**
     * Returns the first field of an ActionMode.Callback type found on the mode's class or any
     * superclass, searched from the class itself upward; fails the test if there is none.
     */
    private static ActionMode.Callback callbackOf(ActionMode mode) throws Exception {
        for (Class<?> c = mode.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (ActionMode.Callback.class.isAssignableFrom(f.getType())) {
                    // The field may be private, so access is opened before it is read.
                    f.setAccessible(true);
                    return (ActionMode.Callback) f.get(mode);
                }
            }
        }
        throw new AssertionError("no callback in " + mode.getClass());
    }

    @Test
    public void aUserDefinedConditionWithoutANameIsRefusedAndWithOneStored() throws Exception {
        UserDefinedConditionActivity form = Robolectric.buildActivity(UserDefinedConditionActivity.class).setup().get();
        EditText name = form.findViewById(R.id.allergyName);
        // An empty name must be refused with a toast, store nothing and keep the form open.
        name.setText("");
        form.findViewById(R.id.txtNext).performClick();
        // Runs what the click posted so the toast and any save attempt have happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, userConditions());
        assertEquals("Please specify a name.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        name.setText("Migraine");
        form.findViewById(R.id.txtNext).performClick();
        // With a name the form stores it as a user condition and finishes.
        Idle.until("the condition added", form::isFinishing);
        assertEquals("Migraine", server.store().find("restUserConditions", "userID", "3101").get("description").getAsString());
    }

    @Test
    public void aTypedQueryIsSearchedOnceTypingPauses() throws Exception {
        SearchConditionActivity search = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        ListView results = search.findViewById(R.id.search_conditions_list);
        // Only a text change, no submit: the search must start on its own after the typing pause.
        search.onQueryTextChange("hyper");
        // the search starts about 5.2 s after the last keystroke
        Idle.until("the search", () -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        // the loader was shown while it ran
        Dialog loader = ShadowDialog.getLatestDialog();
        assertEquals("Loading...", ((TextView) loader.findViewById(com.chaos.view.R.id.message)).getText().toString());
    }

    @Test
    public void aQueryTypedJustBeforeBackIsNotSearched() throws Exception {
        SearchConditionActivity search = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        search.onQueryTextChange("hyper");
        search.onBackPressed();
        // Waits until no thread whose class is nested in SearchConditionActivity is still alive,
        // so the typing pause has fully run out.
        Idle.until("the typing pause over", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(SearchConditionActivity.class.getName() + "$")));
        // Runs anything those threads posted to the main thread before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's seaching field must still be false, and no request the server handled may
        // contain the query; the handled list is the failure message.
        assertFalse((Boolean) ReflectionHelpers.getField(search, "seaching"));
        assertTrue(server.handled().toString(), server.handled().stream().noneMatch(r -> r.contains("hyper")));
    }
}

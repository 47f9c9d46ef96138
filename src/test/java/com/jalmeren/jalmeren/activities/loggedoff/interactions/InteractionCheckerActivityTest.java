/*
 * Exercises the logged-off interaction checker against StandInServer, from picking a drug and a
 * drug-class allergy, through the grouped list, to the Check result and its detail screen. Menu
 * actions are run by filling a PopupMenu's Menu through onCreateOptionsMenu and passing the item
 * found by ID or title to onOptionsItemSelected. Each next screen is built from the intent taken
 * with getNextStartedActivity, and its result intent is handed back to the checker with
 * receiveResult under the request the checker started. Two tests read the drug-class screen's
 * private "searching" field through reflection, and one reads the server's list of handled
 * requests.
 */
package com.jalmeren.jalmeren.activities.loggedoff.interactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.interactions.InteractionsActivity;
import com.jalmeren.jalmeren.activities.loggedoff.drugsearch.DrugSearchPackageActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import br.com.dina.ui.widget.UITableView;
import standin.Idle;
import standin.StandInServer;

/** The logged-off interaction checker: a drug (its strengths shown on a tap) and a drug-class allergy picked, checked against the server's data. */
@RunWith(RobolectricTestRunner.class)
public class InteractionCheckerActivityTest {

    /**
     * Kept so a test can read which requests the server handled.
     */
    private StandInServer server;

    @Before
    public void server() throws Exception {
        server = StandInServer.start();
    }

    /** the screen's options menu as the framework builds it (a PopupMenu's menu holds sub-menus too) */
    private static MenuItem item(Activity activity, int id, String title) {
        // A new menu is built on every call, so items reflect the screen's state at that moment.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.myInteractionList)).getMenu();
        activity.onCreateOptionsMenu(menu);
        // With no title the lookup is by ID; with a title, top-level items are matched by title,
        // because "Edit" and "Check" both use ID 0.
        if (title == null) return menu.findItem(id);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        // Failing with the wanted title names the missing item in the test report.
        throw new AssertionError("no menu item " + title);
    }

    private static String text(ListView list, int position, int id) {
        // A fresh row is inflated from the adapter (null convertView) so its text is read without
        // the list being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDrugAndAnAllergyArePickedListedAndCheckedAgainstTheServersInteractions() throws Exception {
        InteractionCheckerActivity checker = Robolectric.buildActivity(InteractionCheckerActivity.class).setup().get();
        ListView list = checker.findViewById(R.id.myInteractionList);

        // + Medication: search, tap, the drug's details come back
        checker.onOptionsItemSelected(item(checker, 1, null));
        Intent toSearch = shadowOf(checker).getNextStartedActivity();
        InteractionSearchDrugActivity search = Robolectric.buildActivity(InteractionSearchDrugActivity.class, toSearch).setup().get();
        ListView drugs = search.findViewById(R.id.list);
        search.onQueryTextChange("");
        search.onQueryTextSubmit("amox");
        // A non-null adapter on the results list is taken as the search answer having arrived.
        Idle.until("drugs found", () -> drugs.getAdapter() != null);
        assertEquals(1, drugs.getAdapter().getCount());
        // The tap fetches the drug's details before the search screen finishes, hence the wait on
        // isFinishing.
        drugs.performItemClick(null, 0, 0);
        Idle.until("drug details", search::isFinishing);
        shadowOf(checker).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        // + Allergy: Drug Class, search, tap
        checker.onOptionsItemSelected(item(checker, 2, null));
        Intent toCategories = shadowOf(checker).getNextStartedActivity();
        InteractionAllergyCategoriesActivity categories = Robolectric.buildActivity(InteractionAllergyCategoriesActivity.class, toCategories).setup().get();
        ((UITableView) categories.findViewById(R.id.categoriesTableView)).getChildAt(1).performClick();
        Intent toClass = shadowOf(categories).getNextStartedActivity();
        InteractionDrugClassAllergiesActivity drugClass = Robolectric.buildActivity(InteractionDrugClassAllergiesActivity.class, toClass).setup().get();
        ListView classes = drugClass.findViewById(R.id.allergies_list);
        drugClass.onQueryTextChange("");
        drugClass.onQueryTextSubmit("penic");
        Idle.until("drug classes found", () -> classes.getAdapter() != null);
        classes.performItemClick(null, 0, 0);
        // Picking a drug class finishes that screen at once, with no wait, and its result goes
        // back under the categories request the checker started.
        assertTrue(drugClass.isFinishing());
        shadowOf(checker).receiveResult(toCategories, Activity.RESULT_OK, shadowOf(drugClass).getResultIntent());

        // the list: a header and the item of each group
        ListAdapter rows = list.getAdapter();
        // Four rows: a header and the drug, then a header and the allergy, which places the items
        // at positions 1 and 3.
        assertEquals(4, rows.getCount());
        assertEquals("Amoxicillin", text(list, 1, R.id.interaction_item));
        assertEquals("Penicillins", text(list, 3, R.id.interaction_item));
        // The interactions label stays hidden once the list has items.
        assertEquals(View.GONE, checker.findViewById(R.id.listLabelInteractions).getVisibility());

        // a tap on the drug shows its strengths
        list.performItemClick(null, 1, 1);
        Intent toStrengths = shadowOf(checker).getNextStartedActivity();
        DrugSearchPackageActivity strengths = Robolectric.buildActivity(DrugSearchPackageActivity.class, toStrengths).setup().get();
        ListView packages = strengths.findViewById(R.id.list);
        Idle.until("the strengths", () -> packages.getAdapter() != null);
        // The strengths list has two rows, and the 500 mg strength is at position 1.
        assertEquals(2, packages.getAdapter().getCount());
        assertEquals("Amoxicillin 500 mg", text(packages, 1, R.id.searchDrugPackageTitle));

        // Check: the server finds the allergy interaction
        checker.onOptionsItemSelected(item(checker, 0, "Check"));
        Intent toCheck = shadowOf(checker).getNextStartedActivity();
        assertEquals(InteractionActivity.class.getName(), toCheck.getComponent().getClassName());
        InteractionActivity result = Robolectric.buildActivity(InteractionActivity.class, toCheck).setup().get();
        ListView found = result.findViewById(R.id.list);
        Idle.until("interactions", () -> found.getAdapter() != null);
        // One header row and one drug-allergy interaction, whose title and severity are read from
        // row 1.
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("Drug-Allergy Interactions", text(found, 0, R.id.textView1));
        assertEquals("Penicillins: You are allergic to Amoxicillin", text(found, 1, R.id.interactionTitle));
        assertEquals("Major", text(found, 1, R.id.interactionDescription));

        // a tap shows the consumer text
        found.performItemClick(null, 1, 1);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(InteractionsActivity.class.getName(), detail.getComponent().getClassName());
        // The interaction's consumer text travels in the detail intent's "title" extra.
        assertEquals("Do not take amoxicillin if you are allergic to penicillin.", detail.getStringExtra("title"));
    }

    @Test
    public void aCheckWithNothingThatInteractsSaysSo() throws Exception {
        // The Check JSON is built by hand (one condition, drug "1", no allergies); the server
        // finds nothing for it, so the screen shows the not-found label instead of a list.
        Intent check = new Intent().putExtra("Check", "{\"conditions\":[2],\"drugs\":[\"1\"],\"drugAllergies\":[],\"allergies\":[]}");
        InteractionActivity result = Robolectric.buildActivity(InteractionActivity.class, check).setup().get();
        TextView label = result.findViewById(R.id.listLabel);
        Idle.until("the answer", () -> label.getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.records_not_found_checker), label.getText().toString());
    }

    @Test
    public void aDrugRemovedInEditModeIsLeftOutOfTheCheck() {
        InteractionCheckerActivity checker = Robolectric.buildActivity(InteractionCheckerActivity.class).setup().get();
        ListView list = checker.findViewById(R.id.myInteractionList);
        checker.onOptionsItemSelected(item(checker, 1, null));
        Intent toSearch = shadowOf(checker).getNextStartedActivity();
        // The search result is delivered directly as a "Drug" JSON extra, with no search screen
        // built.
        shadowOf(checker).receiveResult(toSearch, Activity.RESULT_OK,
                new Intent().putExtra("Drug", "{\"DisplayName\":\"Ibuprofen 200 mg\",\"LexiGenDrugId\":\"4\"}"));
        assertEquals("Ibuprofen 200 mg", text(list, 1, R.id.interaction_item));

        // In edit mode a tap on the drug row asks to remove it, and the dialog's positive button
        // confirms.
        checker.onOptionsItemSelected(item(checker, 0, "Edit"));
        list.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With its only item removed, the list has no adapter at all.
        assertEquals(null, list.getAdapter());

        checker.onOptionsItemSelected(item(checker, 0, "Check"));
        String check = shadowOf(checker).getNextStartedActivity().getStringExtra("Check");
        // The check JSON is the failure message, so a failed assertion shows what was sent.
        assertTrue(check, check.contains("\"drugs\":[]"));
    }

    @Test
    public void anEmptyDrugClassSearchDoesNotLockLaterSearches() throws Exception {
        // Built with no intent, since this screen searches on its own.
        InteractionDrugClassAllergiesActivity drugClass = Robolectric.buildActivity(InteractionDrugClassAllergiesActivity.class).setup().get();
        ListView classes = drugClass.findViewById(R.id.allergies_list);
        drugClass.onQueryTextChange("");
        drugClass.onQueryTextSubmit("zzz");
        // the next search is typed once the empty answer has landed (the screen is no longer searching)
        Idle.until("the empty answer", () -> !(Boolean) ReflectionHelpers.getField(drugClass, "searching"));
        // This second search must reach the server even though the first returned nothing.
        drugClass.onQueryTextSubmit("sulf");
        Idle.until("sulfonamides", () -> classes.getAdapter() != null);
        // The adapter's items are the class names as plain strings.
        assertEquals("Sulfonamides", classes.getAdapter().getItem(0));
    }

    @Test
    public void aDrugClassTypedJustBeforeBackIsNotSearched() throws Exception {
        InteractionDrugClassAllergiesActivity drugClass = Robolectric.buildActivity(InteractionDrugClassAllergiesActivity.class).setup().get();
        // Typing starts a pause on a thread of a class nested in the activity; back is pressed
        // before that pause ends.
        drugClass.onQueryTextChange("penic");
        drugClass.onBackPressed();
        // The wait lasts until no live thread's class is nested in
        // InteractionDrugClassAllergiesActivity, meaning the typing pause has run out. The looper
        // is then idled so anything it posted runs.
        Idle.until("the typing pause over", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(InteractionDrugClassAllergiesActivity.class.getName() + "$")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((Boolean) ReflectionHelpers.getField(drugClass, "searching"));
        // No handled request may contain the typed text; the list of requests is the failure
        // message.
        assertTrue(server.handled().toString(), server.handled().stream().noneMatch(r -> r.contains("penic")));
    }
}

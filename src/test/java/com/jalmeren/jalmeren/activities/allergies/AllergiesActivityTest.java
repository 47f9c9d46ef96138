/*
 * Drives the allergy screens under Robolectric against a fresh server, as user 3101 set in both
 * the preferences and the Engine singleton. The category screens search a catalogue, and a picked
 * row is posted to the server's restUserAllergies table, after which the screen finishes. The
 * tests then read that table directly through server.store(). AllergiesActivity and
 * AllergiesEnhancedActivity list the user's allergies by category and delete one after an Edit tap
 * and a confirm dialog. The search screens are fed through onQueryTextSubmit, with
 * lastTypedTimestamp set by hand, because their Search field is not shown.
 */
package com.jalmeren.jalmeren.activities.allergies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.Enhancement.AllergiesEnhancedActivity;

import org.robolectric.RuntimeEnvironment;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.dina.ui.widget.UITableView;
import standin.Idle;
import standin.StandInServer;

/** My allergies, the category screens that add to it, and removing one. */
@RunWith(RobolectricTestRunner.class)
public class AllergiesActivityTest {

    /**
     * Replaced before each test, so restUserAllergies starts without rows added by earlier tests.
     */
    private StandInServer server;

    @Before
    public void signedIn() throws Exception {
        // The user id goes into both the preferences and Engine. currentDependentData is cleared
        // because it is a singleton field that another test can leave set.
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_iD", "3101").putString("loginUserId", "3101").commit();
        Engine.getInstance().user_iD = "3101";
        Engine.getInstance().currentDependentData = null;
    }

    /**
     * Counts the server's allergy rows for user 3101. Tests use it to confirm that an add or a
     * delete reached the server, not just the list on screen.
     */
    private int userAllergies() {
        return server.store().findAll("restUserAllergies", "userID", "3101").size();
    }

    @Test
    public void aFoodAllergyPickedIsStoredListedAndRemoved() throws Exception {
        FoodAllergiesActivity food = Robolectric.buildActivity(FoodAllergiesActivity.class).setup().get();
        ListView list = food.findViewById(R.id.allergies_list);
        Idle.until("food allergies", () -> list.getAdapter() != null);
        // the first load searches "a": Peanuts only (not Shellfish or Milk)
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Peanuts", list.getAdapter().getItem(0));
        assertEquals(View.GONE, food.findViewById(R.id.listLabel).getVisibility());
        // performItemClick passes a null view, position 0 and id 0; the screen reacts to the
        // position.
        list.performItemClick(null, 0, 0);
        // The screen finishes only after its add request is answered, so isFinishing marks the end
        // of the round trip.
        Idle.until("the allergy added", food::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(food).getResultCode());
        // find returns the first matching row. The server was empty for this user, so it is the
        // row just added.
        assertEquals("Peanuts", server.store().find("restUserAllergies", "userID", "3101").get("allergyName").getAsString());

        AllergiesActivity mine = Robolectric.buildActivity(AllergiesActivity.class).setup().get();
        UITableView foods = mine.findViewById(R.id.food_tableview);
        // The food table fills after the server answers. Only the food section is shown, and the
        // empty-list label is hidden.
        Idle.until("my allergies", () -> foods.getCount() == 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.food_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.drug_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.listLabel).getVisibility());

        // Edit, then a tap on the row asks, and Yes deletes it on the server
        mine.findViewById(R.id.txtEdit).performClick();
        // After Edit, a tap on a row opens a confirm dialog instead of opening the row.
        foods.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server table and the on-screen table must be empty before the empty label is
        // checked.
        Idle.until("the allergy removed", () -> userAllergies() == 0 && foods.getCount() == 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.listLabel).getVisibility());
    }

    @Test
    public void theDrugClassesAreAllListedFirstAndOnePickedIsStored() throws Exception {
        DrugClassAllergiesActivity drugClass = Robolectric.buildActivity(DrugClassAllergiesActivity.class).setup().get();
        ListView list = drugClass.findViewById(R.id.allergies_list);
        Idle.until("the drug classes", () -> list.getAdapter() != null);
        // Both drug classes are listed without a search. Position and id 1 pick the second one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sulfonamides", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Idle.until("the allergy added", drugClass::isFinishing);
        JsonObject sulfonamides = server.store().find("restUserAllergies", "userID", "3101");
        assertEquals("Sulfonamides", sulfonamides.get("allergyName").getAsString());
        // The category id is stored as the string "1".
        assertEquals("1", sulfonamides.get("allergyCategoryID").getAsString());
    }

    @Test
    public void plusOpensTheCategoriesWhichOpenTheChosenScreenForwardingTheResult() throws Exception {
        AllergiesActivity mine = Robolectric.buildActivity(AllergiesActivity.class).setup().get();
        // img1 is the plus button, which starts the category chooser.
        mine.findViewById(R.id.img1).performClick();
        Intent categories = shadowOf(mine).getNextStartedActivity();
        assertEquals(AllergyCategoriesActivity.class.getName(), categories.getComponent().getClassName());

        AllergyCategoriesActivity chooser = Robolectric.buildActivity(AllergyCategoriesActivity.class, categories).setup().get();
        UITableView table = chooser.findViewById(R.id.categoriesTableView);
        // Five categories; index 2 opens the environmental screen.
        assertEquals(5, table.getCount());
        table.getChildAt(2).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(EnvironmentalAllergiesActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT hands the chooser's place as result target to the new
        // screen, so its result reaches AllergiesActivity. The chooser finishes itself right
        // after.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(chooser.isFinishing());

        // an environmental allergy goes by its id alone; it is stored under the catalog's name
        EnvironmentalAllergiesActivity environmental = Robolectric.buildActivity(EnvironmentalAllergiesActivity.class, next).setup().get();
        ListView list = environmental.findViewById(R.id.allergies_list);
        // it opens with the rows its opening search ("a") finds, and no Search field it does not bind
        Idle.until("the opening list", () -> list.getAdapter() != null);
        assertEquals("Animal dander", list.getAdapter().getItem(0));
        assertTrue(!environmental.findViewById(R.id.SearchList).isShown());
        // Sets lastTypedTimestamp to now, as typing would, before calling onQueryTextSubmit
        // directly, since no Search field is on screen.
        environmental.lastTypedTimestamp = System.currentTimeMillis();
        environmental.onQueryTextSubmit("dust");
        // Waits until the first row changes from the opening list to the dust search's result.
        Idle.until("dust mites", () -> "Dust mites".equals(list.getAdapter().getItem(0)));
        list.performItemClick(null, 0, 0);
        Idle.until("the allergy added", environmental::isFinishing);
        assertEquals("Dust mites", server.store().find("restUserAllergies", "userID", "3101").get("allergyName").getAsString());
    }

    @Test
    public void anEmptyFoodSearchDoesNotLockLaterSearches() throws Exception {
        FoodAllergiesActivity food = Robolectric.buildActivity(FoodAllergiesActivity.class).setup().get();
        ListView list = food.findViewById(R.id.allergies_list);
        Idle.until("food allergies", () -> list.getAdapter() != null);
        // An unmatched query comes first. The second query is sent only after the first's loading
        // dialog closes, so a failure here points at state the empty answer left behind, not at
        // overlapping requests.
        food.lastTypedTimestamp = System.currentTimeMillis();
        food.onQueryTextSubmit("zzz");
        // the next search is typed once the empty answer has landed (its loading dialog closes)
        Idle.until("the empty answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        food.lastTypedTimestamp = System.currentTimeMillis();
        food.onQueryTextSubmit("milk");
        Idle.until("milk", () -> list.getAdapter().getCount() == 1 && "Milk".equals(list.getAdapter().getItem(0)));
    }

    @Test
    public void aUserDefinedAllergyWithoutANameIsRefusedAndWithOneStored() throws Exception {
        UserDefinedAllergiesActivity form = Robolectric.buildActivity(UserDefinedAllergiesActivity.class).setup().get();
        EditText name = form.findViewById(R.id.allergyName);
        // An empty name must be refused with a toast, nothing stored, and the form left open.
        name.setText("");
        form.findViewById(R.id.txtNext).performClick();
        // Runs the tasks already posted to the main looper, so the toast and any request would
        // have happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, userAllergies());
        assertEquals("Please specify a name.", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        name.setText("Latex");
        form.findViewById(R.id.txtNext).performClick();
        Idle.until("the allergy added", form::isFinishing);
        JsonObject latex = server.store().find("restUserAllergies", "userID", "3101");
        assertEquals("Latex", latex.get("allergyName").getAsString());
        // Stored with the category id string "5".
        assertEquals("5", latex.get("allergyCategoryID").getAsString());
    }

    @Test
    public void aDrugAllergyIsFoundByNameAndStoredWithTheDrugsId() throws Exception {
        DrugsAllergiesActivity drugs = Robolectric.buildActivity(DrugsAllergiesActivity.class).setup().get();
        ListView list = drugs.findViewById(R.id.allergies_list);
        // The in-layout Search field is not shown, so the query is submitted directly.
        assertTrue(!drugs.findViewById(R.id.SearchList).isShown()); // the search is the action bar's
        drugs.onQueryTextSubmit("ibu");
        Idle.until("the drugs", () -> list.getAdapter() != null);
        assertEquals("Ibuprofen", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Idle.until("the allergy added", drugs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(drugs).getResultCode());
        JsonObject ibuprofen = server.store().find("restUserAllergies", "userID", "3101");
        assertEquals("Ibuprofen", ibuprofen.get("allergyName").getAsString());
        assertEquals("4", ibuprofen.get("allergyCategoryID").getAsString());
        // The drug's catalogue id is stored alongside the name and category id "4".
        assertEquals("4", ibuprofen.get("drugID").getAsString());
    }

    @Test
    public void theEnhancedScreenListsByCategoryAndDeletes() throws Exception {
        // Seeds one allergy with category id "3". The enhanced screen is expected to show it in
        // the environmental section only.
        JsonObject pollen = new JsonObject();
        pollen.addProperty("userAllergyID", "1001");
        pollen.addProperty("userID", "3101");
        pollen.addProperty("allergyName", "Pollen");
        pollen.addProperty("allergyCategoryID", "3");
        server.store().insert("restUserAllergies", pollen);

        AllergiesEnhancedActivity screen = Robolectric.buildActivity(AllergiesEnhancedActivity.class).setup().get();
        RecyclerView environmental = screen.findViewById(R.id.rvEnvironmental);
        Idle.until("my allergies", () -> environmental.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layEnvironmental).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layFood).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoAllergies).getVisibility());

        // the header's Edit and (+) have room to be tapped
        assertTrue(screen.findViewById(R.id.txtEdit).getWidth() > 0 && screen.findViewById(R.id.imgAdd).getWidth() > 0);
        screen.findViewById(R.id.txtEdit).performClick();
        // The same fixed measure and layout as in VisitRecordsTest, so the row at position 0 is
        // bound before it is tapped.
        environmental.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        environmental.layout(0, 0, 1080, 1920);
        environmental.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until("the allergy removed", () -> userAllergies() == 0);
        // After the delete, the screen shows its no-allergies text; that is awaited separately
        // because it follows the server's answer.
        Idle.until("the empty screen", () -> screen.findViewById(R.id.txtNoAllergies).getVisibility() == View.VISIBLE);
    }
}

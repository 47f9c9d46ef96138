/*
 * Drives the provider screens under Robolectric against the Store of the server StandInServer
 * starts, seeded with one hospital for user 3101. The hospital search lists it, a tap opens its
 * details, and a menu item keeps it in My Providers, which the store then holds. My Providers
 * lists each kept provider under a header row, and the edit action mode's menu depends on what is
 * selected. waitFor and firstText are small helpers for polling and for reading a row's first
 * text.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** Find providers: search the network's hospitals, open one, keep it in My Providers. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        // The only provider in the store, so the search is expected to return exactly this
        // hospital.
        JsonObject hospital = new JsonObject();
        hospital.addProperty("kind", "Hospital");
        hospital.addProperty("id", "1000000002");
        hospital.addProperty("npi", "1000000002");
        hospital.addProperty("name", "VALLEY MEDICAL CENTER");
        hospital.addProperty("address", "200 Valley Rd");
        hospital.addProperty("city", "Pleasanton");
        hospital.addProperty("state", "CA");
        hospital.addProperty("phone", "5550100002");
        hospital.addProperty("fax", "5550100003");
        hospital.addProperty("type", "General Acute Care Hospital");
        hospital.addProperty("lat", "37.6626");
        hospital.addProperty("lng", "-121.8737");
        store.insert("restProviders", hospital);
    }

    /**
     * Idles the main looper and sleeps 50 ms until done holds, at most 200 times (about 10 s),
     * then idles once more; it returns quietly on timeout, so callers' asserts must catch a
     * condition that never came true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the text of the first TextView found, checking the view
     * itself before its children in order; null only if there is no TextView at all, while an
     * empty TextView still returns "".
     */
    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void hospitalFoundIsShownAndKept() throws Exception {
        SearchHospitalsActivity search = Robolectric.buildActivity(SearchHospitalsActivity.class).setup().get();
        UITableView results = search.findViewById(R.id.providersTableView);
        // The search starts with no query typed and is expected to list the seeded hospital alone.
        waitFor(() -> results.getCount() == 1);
        assertEquals("VALLEY MEDICAL CENTER", firstText(results.getChildAt(0)));

        results.getChildAt(0).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ProviderDetailsActivity.class.getName(), details.getComponent().getClassName());
        ProviderDetailsActivity page = Robolectric.buildActivity(ProviderDetailsActivity.class, details).setup().get();
        // Only the start of the name is compared, so the details screen may add text after it.
        assertTrue(((TextView) page.findViewById(R.id.providersName)).getText().toString().startsWith("VALLEY MEDICAL CENTER"));
        assertEquals("5550100002", ((TextView) page.findViewById(R.id.telephone)).getText().toString());

        // Menu item 300 is the details screen's action that keeps the provider, confirmed by the
        // toast awaited below.
        page.onOptionsItemSelected(new RoboMenuItem(300));
        waitFor(() -> "Added to My Providers".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = store.find("restUserProviders", "npi", "1000000002");
        assertNotNull(kept);
        assertEquals("3101", Store.text(kept, "userID"));
        // A hospital is kept with providerType 3, the same type the edit-mode tests seed by hand.
        assertEquals("3", Store.text(kept, "providerType"));
        assertEquals("Added to My Providers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHeaderTappedAfterAProviderInEditModeLeavesNothingToDeleteOrEdit() throws Exception {
        // Keeps a copy of the seeded hospital for user 3101 directly in the store, with type 3 and
        // user provider id 1.
        JsonObject kept = store.find("restProviders", "npi", "1000000002").deepCopy();
        kept.addProperty("userID", "3101");
        kept.addProperty("providerType", "3");
        kept.addProperty("userProviderID", "1");
        store.insert("restUserProviders", kept);
        MyProvidersActivity mine = Robolectric.buildActivity(MyProvidersActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.myProviderList);
        // One kept provider gives two rows: a header at position 0 and the provider at position 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        mine.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        // Selecting the provider in edit mode adds menu item 2 to the action mode.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ActionMode mode = ReflectionHelpers.getField(mine, "mMode");
        assertNotNull(mode.getMenu().findItem(2));
        // Selecting the header after the provider must leave neither item 2 nor item 3 in the
        // menu.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(mode.getMenu().findItem(2));
        assertNull(mode.getMenu().findItem(3));
    }

    @Test
    public void aDoctorOpenedForEditingShowsTheScreenTitleAndKeepsItsCredential() throws Exception {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("userID", "3101");
        doctor.addProperty("providerType", "1");
        doctor.addProperty("userProviderID", "2");
        // A doctor with providerType 1; like the hospital above, it lists under a header row,
        // giving two rows.
        doctor.addProperty("npi", "0");
        doctor.addProperty("firstName", "Lena");
        doctor.addProperty("lastName", "Park");
        doctor.addProperty("credential", "MD");
        doctor.addProperty("gender", "F");
        store.insert("restUserProviders", doctor);
        MyProvidersActivity mine = Robolectric.buildActivity(MyProvidersActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.myProviderList);
        Idle.until("my doctors", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        mine.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ActionMode mode = ReflectionHelpers.getField(mine, "mMode");
        // Menu item 3 opens the doctor in UserDefinedDoctorActivity for editing.
        mode.getMenu().performIdentifierAction(3, 0);
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserDefinedDoctorActivity.class.getName(), edit.getComponent().getClassName());
        UserDefinedDoctorActivity form = Robolectric.buildActivity(UserDefinedDoctorActivity.class, edit).setup().get();
        // The form must show its editing title, and its title field must hold the doctor's
        // credential rather than a name.
        assertEquals("Edit Doctor", form.getActionBar().getTitle().toString());
        assertEquals("MD", ((TextView) form.findViewById(R.id.title)).getText().toString());
        assertEquals("Lena", ((TextView) form.findViewById(R.id.firstName)).getText().toString());
    }
}

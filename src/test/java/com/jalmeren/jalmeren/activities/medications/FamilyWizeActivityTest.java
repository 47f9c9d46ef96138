/*
 * Robolectric tests of the drug price search and its zip code settings, with the server started
 * before each test. A settings round trip works like this: take the intent from
 * getNextStartedActivityForResult, build DrugSearchSettingsActivity from it, choose Save or
 * Cancel, and hand its result back with receiveResult, as onActivityResult would receive it. Each
 * prices test sets Engine's user_zipcode first, because an empty value makes the prices screen ask
 * for a zip code as soon as it starts.
 */
package com.jalmeren.jalmeren.activities.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.myprofile.PrescriptionSavingsCardActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/** The FamilyWize price search: a drug name lists the matching drugs (SOAP GetDrugByName); a drug's prices near the zip code its settings ask for; the savings card. */
@RunWith(RobolectricTestRunner.class)
public class FamilyWizeActivityTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aSearchedNameListsTheMatchingDrugs() throws Exception {
        // The searchedName extra runs the search as the screen opens.
        Intent searched = new Intent(RuntimeEnvironment.getApplication(), FamilyWizeActivity.class).putExtra("searchedName", "amox");
        FamilyWizeActivity screen = Robolectric.buildActivity(FamilyWizeActivity.class, searched).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Idle.until("the drugs", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Only the first word of the row title is compared. Position 1 is the brand drug.
        assertEquals("Amoxil", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.searchMedicationTitle)).getText().toString().split(" ")[0]);

        list.performItemClick(null, 1, 1);
        Intent prices = shadowOf(screen).getNextStartedActivity();
        assertEquals(FamilyWizeViewDrugActivity.class.getName(), prices.getComponent().getClassName());
        // The clicked row's ndc and drug type travel to the prices screen as extras.
        assertEquals("43598022505", prices.getStringExtra("ndc"));
        assertEquals("Brand", prices.getStringExtra("drugType"));
    }

    @Test
    public void aFirstSearchAsksForTheZipCodeThenListsThePharmaciesPricesAndTheSavingsCard() throws Exception {
        // An empty zip code means setup opens the settings screen for a result.
        Engine.getInstance().user_zipcode = "";
        // location off: no distance from here to the zip code (the platform geocoder only times out here)
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Intent drug = new Intent(RuntimeEnvironment.getApplication(), FamilyWizeViewDrugActivity.class)
                .putExtra("productName", "Amoxicillin 500 mg").putExtra("ndc", "00093415073").putExtra("drugType", "Generic");
        FamilyWizeViewDrugActivity prices = Robolectric.buildActivity(FamilyWizeViewDrugActivity.class, drug).setup().get();
        // The settings request made during setup is the next activity started for a result.
        Intent toSettings = shadowOf(prices).getNextStartedActivityForResult().intent;
        DrugSearchSettingsActivity settings = Robolectric.buildActivity(DrugSearchSettingsActivity.class, toSettings).setup().get();
        settings.onOptionsItemSelected(new RoboMenuItem().setTitle("Save"));
        // Save with an empty field is refused with a toast, and the screen stays open.
        assertEquals("Please specify Zip Code", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        ((EditText) settings.findViewById(R.id.zipcode)).setText("62701");
        settings.onOptionsItemSelected(new RoboMenuItem().setTitle("Save"));
        // The settings' result intent reaches the prices screen with RESULT_OK, after which prices
        // load for 62701.
        shadowOf(prices).receiveResult(toSettings, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        ListView pharmacies = prices.findViewById(R.id.family_list);
        Idle.until("the prices", () -> pharmacies.getAdapter() != null);
        // There are two pharmacies. The first row's store name is read from a row view built by
        // the adapter.
        assertEquals(2, pharmacies.getAdapter().getCount());
        View first = pharmacies.getAdapter().getView(0, null, pharmacies);
        assertEquals("Main Street Pharmacy", ((TextView) first.findViewById(R.id.storeName)).getText().toString());
        assertEquals("62701", ((TextView) prices.findViewById(R.id.zipcode)).getText().toString());

        // The lowest price row opens the savings card.
        prices.findViewById(R.id.lowestPriceRow).performClick();
        assertEquals(PrescriptionSavingsCardActivity.class.getName(), shadowOf(prices).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGenericRowTappedAfterTheZipCodeQuestionIsCancelledOpensNothing() throws Exception {
        // Again the zip code is empty so setup asks for one, but this time the question is
        // cancelled.
        Engine.getInstance().user_zipcode = "";
        Intent drug = new Intent(RuntimeEnvironment.getApplication(), FamilyWizeViewDrugActivity.class)
                .putExtra("productName", "Amoxicillin 500 mg").putExtra("ndc", "00093415073").putExtra("drugType", "Generic");
        FamilyWizeViewDrugActivity prices = Robolectric.buildActivity(FamilyWizeViewDrugActivity.class, drug).setup().get();
        Intent toSettings = shadowOf(prices).getNextStartedActivityForResult().intent;
        DrugSearchSettingsActivity settings = Robolectric.buildActivity(DrugSearchSettingsActivity.class, toSettings).setup().get();
        settings.onOptionsItemSelected(new RoboMenuItem().setTitle("Cancel"));
        // The cancel result is delivered with whatever result intent Cancel left behind.
        shadowOf(prices).receiveResult(toSettings, Activity.RESULT_CANCELED, shadowOf(settings).getResultIntent());

        prices.findViewById(R.id.drugGenericRow).performClick();
        // the last screen started is still the zip code question
        assertEquals(DrugSearchSettingsActivity.class.getName(), shadowOf(prices).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prices.isFinishing());
    }

    @Test
    public void theSettingsOpenedAgainShowTheZipCodeSavedThereNotTheProfiles() throws Exception {
        // With a zip code already known, setup goes straight to loading prices without asking.
        Engine.getInstance().user_zipcode = "62701";
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Intent drug = new Intent(RuntimeEnvironment.getApplication(), FamilyWizeViewDrugActivity.class)
                .putExtra("productName", "Amoxicillin 500 mg").putExtra("ndc", "00093415073").putExtra("drugType", "Generic");
        FamilyWizeViewDrugActivity prices = Robolectric.buildActivity(FamilyWizeViewDrugActivity.class, drug).setup().get();
        ListView pharmacies = prices.findViewById(R.id.family_list);
        Idle.until("the prices", () -> pharmacies.getAdapter() != null);

        // settings_button opens the same settings screen for a result.
        prices.findViewById(R.id.settings_button).performClick();
        Intent toSettings = shadowOf(prices).getNextStartedActivityForResult().intent;
        DrugSearchSettingsActivity settings = Robolectric.buildActivity(DrugSearchSettingsActivity.class, toSettings).setup().get();
        ((EditText) settings.findViewById(R.id.zipcode)).setText("62704");
        settings.onOptionsItemSelected(new RoboMenuItem().setTitle("Save"));
        shadowOf(prices).receiveResult(toSettings, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // The saved 62704 replaces the 62701 shown before.
        assertEquals("62704", ((TextView) prices.findViewById(R.id.zipcode)).getText().toString());

        prices.findViewById(R.id.settings_button).performClick();
        // This is a second request, made after the zip code changed.
        Intent again = shadowOf(prices).getNextStartedActivityForResult().intent;
        DrugSearchSettingsActivity reopened = Robolectric.buildActivity(DrugSearchSettingsActivity.class, again).setup().get();
        // The reopened field shows 62704 rather than Engine's 62701, so what the settings screen
        // shows follows the last save.
        assertEquals("62704", ((EditText) reopened.findViewById(R.id.zipcode)).getText().toString());
    }
}

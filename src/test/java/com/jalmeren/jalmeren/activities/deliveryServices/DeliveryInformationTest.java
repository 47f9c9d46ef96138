/*
 * Covers the delivery step of a pharmacy order. DeliveryInformationActivity loads the pharmacy's
 * store products into Engine's shared itemsArray and offers them through AdditionalItemsActivity,
 * started for result. It then returns the chosen items and the typed address to its caller. A
 * second test drives DoorDashViewActivity, whose accept action refuses an empty pharmacy list and
 * otherwise returns the distance and the pharmacy ids. @Before starts StandInServer and sets
 * Engine's clinicId for both tests.
 */
package com.jalmeren.jalmeren.activities.deliveryServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.activities.webView.DoorDashViewActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** Delivery information for a pharmacy order, with extra items from the pharmacy's store. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryInformationTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
        Engine.getInstance().clinicId = "100567";
    }

    @Test
    public void extraItemsAndTheAddressGoBackToTheOrder() throws Exception {
        // The start intent carries the pharmacy as a JSON string and the delivery charge as a
        // string extra.
        Intent start = new Intent().putExtra("pharmacyObject", "{\"pharmacyID\": \"77\"}").putExtra("deliveryCharge", "5");
        DeliveryInformationActivity delivery = Robolectric.buildActivity(DeliveryInformationActivity.class,
                start.setClassName("com.jalmeren.jalmeren.oem", DeliveryInformationActivity.class.getName())).setup().get();
        View other = delivery.findViewById(R.id.txtOrderOtherItems);
        // The other-items link is checked only after both products have arrived in
        // Engine.itemsArray.
        Idle.until("store products", () -> Engine.getInstance().itemsArray.size() == 2);
        assertEquals(View.VISIBLE, other.getVisibility());

        other.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(delivery).getNextStartedActivityForResult();
        assertEquals(AdditionalItemsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The items screen is built from the intent the delivery screen asked with, so it sees the
        // same extras a real start would pass.
        AdditionalItemsActivity items = Robolectric.buildActivity(AdditionalItemsActivity.class, asked.intent).setup().get();
        RecyclerView rows = items.findViewById(R.id.rvItems);
        // A RecyclerView creates view holders only when laid out; without this measure and layout
        // pass, findViewHolderForAdapterPosition(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View thermometer = rows.findViewHolderForAdapterPosition(0).itemView;
        // Select followed by plus gives the quantity 2 asserted in the returned item list.
        thermometer.findViewById(R.id.btnSelect).performClick();
        thermometer.findViewById(R.id.btnPlus).performClick();
        items.findViewById(R.id.txtAddToCart).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        Intent chosen = shadowOf(items).getResultIntent();
        // Hands the items screen's result back to the delivery screen, so it holds the chosen
        // items before Next is pressed.
        shadowOf(delivery).receiveResult(asked.intent, Activity.RESULT_OK, chosen);

        ((EditText) delivery.findViewById(R.id.edtAddress)).setText("12 Main Street");
        // With an address typed, Next finishes with RESULT_OK and the extras address and itemList,
        // the latter a JSON array string.
        delivery.findViewById(R.id.txtNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
        Intent order = shadowOf(delivery).getResultIntent();
        assertEquals("12 Main Street", order.getStringExtra("address"));
        JSONObject item = new JSONArray(order.getStringExtra("itemList")).getJSONObject(0);
        assertEquals("Thermometer", item.getString("name"));
        assertEquals(2, item.getInt("quantity"));
        assertEquals(12.5, item.getDouble("price"), 0.001);
    }

    @Test
    public void theDoorDashOfferIsAcceptedOnlyWithPharmacies() throws Exception {
        Engine.getInstance().doorDashForPharmacy = "{\"doorDashUrl\": \"https://www.doordash.example/offer\", \"distanceInMiles\": 5, \"pharmacies\": []}";
        // The preset offer lists no pharmacies, so accepting shows a toast and the screen stays
        // open.
        DoorDashViewActivity empty = Robolectric.buildActivity(DoorDashViewActivity.class).setup().get();
        empty.findViewById(R.id.txtAccept).performClick();
        assertEquals("Pharmacy list is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(false, empty.isFinishing());

        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA); // her clinic's DoorDash offer
        DoorDashViewActivity offer = Robolectric.buildActivity(DoorDashViewActivity.class).setup().get();
        // The expected URL differs from the preset one, so after sign-in the screen shows the
        // signed-in clinic's offer.
        assertEquals("https://www.doordash.example/pharmacy", shadowOf((android.webkit.WebView) offer.findViewById(R.id.webView)).getLastLoadedUrl());
        offer.findViewById(R.id.txtAccept).performClick();
        // The result carries isSuccess, the distance in miles as an int, and a serializable list
        // holding one pharmacy id.
        Intent accepted = shadowOf(offer).getResultIntent();
        assertEquals(true, accepted.getBooleanExtra("isSuccess", false));
        assertEquals(5, accepted.getIntExtra("distance", 0));
        assertEquals(1, ((List<?>) accepted.getSerializableExtra("pharmacyIds")).size());
    }
}

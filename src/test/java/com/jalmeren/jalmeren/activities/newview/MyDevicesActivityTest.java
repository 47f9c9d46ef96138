/*
 * Opens the device screen for a patient with no devices, checks the first catalog entry and saves.
 * It then checks both the profile update on the server and the screen's own device list. Setup
 * seeds the user row with empty extraData and puts matching values in the Engine singleton. It
 * also clears Engine's iHealthDeviceList, so the screen starts with no devices. The chosen devices
 * are saved as a JSON string under extraData's iHealthDevices.
 */
package com.jalmeren.jalmeren.activities.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The smart-device list and add screens, as the home screen's Devices card opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {

    private StandInServer server;

    @Before
    public void signedInPatient() throws Exception {
        server = StandInServer.start();
        JsonObject patient = new JsonObject();
        patient.addProperty("userID", "3101");
        patient.addProperty("email", "pat@clinic-portal.example");
        patient.addProperty("firstName", "Pat");
        patient.add("extraData", new JsonObject());
        server.store().insert("users", patient);
        Engine engine = Engine.getInstance();
        engine.user_iD = "3101";
        engine.extraData = "{}";
        engine.clinicOemId = 398;
        engine.user_pregnant = "0";
        // With the device list cleared, txtNoData is expected to be visible at first.
        engine.iHealthDeviceList.clear();
    }

    /**
     * Polls up to 200 rounds of 50 ms, idling the main looper each time. It does not fail on
     * timeout, so the following assertion does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the RecyclerView at exactly 1080 by 1920. Without a layout pass, no
     * holders are bound and findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView laidOut(MyDevicesActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void chosenDevicesAreSavedToTheProfile() throws Exception {
        MyDevicesActivity activity = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());

        activity.findViewById(R.id.imgDeviceAdd).performClick();
        // The catalog view exists only after the add tap, so the wait checks both that it is found
        // and that its adapter is set.
        waitFor(() -> activity.findViewById(R.id.rvDeviceList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvDeviceList)).getAdapter() != null);
        RecyclerView catalog = laidOut(activity, R.id.rvDeviceList);
        assertEquals(3, catalog.getAdapter().getItemCount());
        View first = catalog.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("iHealth (KN-550BT)", ((TextView) first.findViewById(R.id.txtModel)).getText().toString());
        // Only the first of the three catalog entries is checked.
        first.findViewById(R.id.deviceCheck).performClick();

        activity.findViewById(R.id.txtSave).performClick();
        // The save is recognised in the server's handled-request log as a POST to Profile/Update.
        waitFor(() -> server.handled().stream().anyMatch(h -> h.startsWith("POST") && h.contains("Profile/Update")));
        JsonObject extra = Store.object(server.store().find("users", "userID", "3101").get("extraData"));
        String saved = extra.get("iHealthDevices").getAsString();
        // The chosen model must be in the saved string, and PO3 must not be.
        assertTrue(saved, saved.contains("\"model\":\"KN-550BT\""));
        assertFalse(saved, saved.contains("PO3"));

        waitFor(() -> activity.findViewById(R.id.rvDevice) != null);
        RecyclerView mine = laidOut(activity, R.id.rvDevice);
        // After saving, the screen's own list holds the one chosen device.
        assertEquals(1, mine.getAdapter().getItemCount());
    }
}

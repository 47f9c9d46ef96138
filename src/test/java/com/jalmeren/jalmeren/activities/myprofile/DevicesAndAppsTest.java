package com.jalmeren.jalmeren.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Devices and apps: the manufacturers and their devices the user can connect. */
@RunWith(RobolectricTestRunner.class)
public class DevicesAndAppsTest {

    @Before
    public void signedIn() throws Exception {
        Store store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        JsonObject maker = new JsonObject();
        maker.addProperty("manufacturerID", "40");
        maker.addProperty("name", "Stride Labs");
        maker.addProperty("imageUrl", "");
        store.insert("restManufacturers", maker);
        JsonObject device = new JsonObject();
        device.addProperty("deviceID", "41");
        device.addProperty("manufacturerID", "40");
        device.addProperty("deviceModel", "Stride Band");
        device.addProperty("deviceType", "Activity");
        device.addProperty("deviceImageUrl", "");
        store.insert("restDevices", device);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manufacturersAndTheirDevicesAreListed() throws Exception {
        DevicesAndAppsActivity screen = Robolectric.buildActivity(DevicesAndAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pinnedList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Stride Labs", ((TextView) header.findViewById(R.id.section)).getText().toString());
        View device = list.getAdapter().getView(1, null, list);
        assertEquals("Stride Band", ((TextView) device.findViewById(R.id.name)).getText().toString());
    }
}

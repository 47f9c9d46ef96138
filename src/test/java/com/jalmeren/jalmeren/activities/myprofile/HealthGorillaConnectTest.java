package com.jalmeren.jalmeren.activities.myprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.findproviders.SearchDoctorsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.scripps.HealthGorillaConnectMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The Health Gorilla connection of the Scripps records: its messages and the authorization between them. */
@RunWith(RobolectricTestRunner.class)
public class HealthGorillaConnectTest {

    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        JsonObject maker = new JsonObject();
        maker.addProperty("manufacturerID", "50");
        maker.addProperty("name", "Scripps Health");
        maker.addProperty("imageUrl", "");
        store.insert("restManufacturers", maker);
        JsonObject records = new JsonObject();
        records.addProperty("deviceID", "51");
        records.addProperty("manufacturerID", "50");
        records.addProperty("deviceModel", "Health Gorilla records");
        records.addProperty("deviceType", "Records");
        records.addProperty("deviceImageUrl", "");
        store.insert("restDevices", records);
    }

    @Test
    public void connectingAuthorizesTheRecordsAndThenOffersTheDoctorsSearch() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), HealthGorillaConnectMessage.class)
                .putExtra("_state", 1).putExtra("_message", "Connect your Scripps medical record.");
        HealthGorillaConnectMessage connect = Robolectric.buildActivity(HealthGorillaConnectMessage.class, first).setup().get();
        assertEquals("Connect your Scripps medical record.", ((TextView) connect.findViewById(R.id.txtMessage)).getText().toString());
        connect.findViewById(R.id.start_hg_connection).performClick();
        Intent devicesIntent = shadowOf(connect).getNextStartedActivity();
        assertEquals(DevicesAndAppsActivity.class.getName(), devicesIntent.getComponent().getClassName());

        DevicesAndAppsActivity devices = Robolectric.buildActivity(DevicesAndAppsActivity.class, devicesIntent).setup().get();
        Idle.until("the records authorization", () -> store.find("restUserDevices", "deviceID", "51") != null);
        assertEquals("3101", Store.text(store.find("restUserDevices", "deviceID", "51"), "userID"));
        // the consent page sends the user back with its verifier
        devices.onActivityResult(DevicesAndAppsActivity.DEVICE_AUTHORIZATION, Activity.RESULT_OK,
                new Intent().putExtra("redirectUrl", "https://www.healthgorilla.example/consent?oauth_verifier=3101-51"));
        Idle.until("the connected message", () -> shadowOf(devices).peekNextStartedActivity() != null
                && HealthGorillaConnectMessage.class.getName().equals(shadowOf(devices).peekNextStartedActivity().getComponent().getClassName()));

        HealthGorillaConnectMessage connected = Robolectric.buildActivity(HealthGorillaConnectMessage.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.iconsuccess, shadowOf(((android.widget.ImageView) connected.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        connected.findViewById(R.id.start_hg_connection).performClick();
        Intent search = shadowOf(connected).getNextStartedActivity();
        assertEquals(SearchDoctorsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("show_labresults_link", search.getStringExtra("_state"));
    }
}

/*
 * Seeds the StandInServer's serviceTypes table with one row (npi 1234567890, serviceType 5), sets
 * Engine's npi to the same value, then drives ProviderStatusActivity as two different signed-in
 * ids. For one id the switches must match the stored value, and Done must write the new value and
 * close the screen. For the other id Done must be refused with a toast, leaving the screen open
 * and the row at 5. setUp starts a new server for every test before open() builds the activity.
 */
package com.jalmeren.jalmeren.activities.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/** A provider's service status: the switches show what the server holds and Done stores the change. */
@RunWith(RobolectricTestRunner.class)
public class ProviderStatusActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the value written by the first test never reaches the second.
        server = StandInServer.start();
        JsonObject row = new JsonObject();
        row.addProperty("npi", "1234567890");
        row.addProperty("serviceType", 5);
        server.store().insert("serviceTypes", row);
        // Engine is a singleton that lives across tests in the same process, so its npi is set
        // again in every setUp to the npi of the seeded row.
        Engine.getInstance().npi = "1234567890";
    }

    private ProviderStatusActivity open(String userId) throws Exception {
        // Both preference keys are written with the same id and committed before the activity is
        // built, so they are already in place when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", userId).putString("user_iD", userId).commit();
        ProviderStatusActivity screen = Robolectric.buildActivity(ProviderStatusActivity.class).setup().get();
        ToggleButton available = screen.findViewById(R.id.switchAvailable);
        // Returns only once the Available switch shows checked, that is, after the stored status
        // has reached the switches. Both tests rely on this before they click anything.
        Idle.until("the provider's status", available::isChecked);
        return screen;
    }

    @Test
    public void switchesShowAndStoreTheServices() throws Exception {
        ProviderStatusActivity screen = open("2001");
        assertEquals("Available", ((TextView) screen.findViewById(R.id.txtAvailable)).getText().toString());
        assertTrue(((ToggleButton) screen.findViewById(R.id.switchScheduledAppointments)).isChecked());
        assertFalse(((ToggleButton) screen.findViewById(R.id.switchCallback)).isChecked());

        // The expected 1 | 16 = 17 below differs from the seeded 5 = 1 | 4 by dropping 4 and
        // adding 16: one bit for each of the two switches flipped here, while Available stays on.
        screen.findViewById(R.id.switchCallback).performClick();
        screen.findViewById(R.id.switchScheduledAppointments).performClick();
        screen.findViewById(R.id.txtNext).performClick();
        // Waits for isFinishing because Done closes the screen only after the change is stored.
        // The server row is read after that.
        Idle.until("the stored status", screen::isFinishing);
        assertEquals(1 | 16, server.store().find("serviceTypes", "npi", "1234567890").get("serviceType").getAsInt());
    }

    @Test
    public void anotherAccountCannotChangeTheServices() throws Exception {
        // The status still loads for this id, since open() waited for it. The refusal comes only
        // when Done is pressed.
        ProviderStatusActivity screen = open("2002");
        screen.findViewById(R.id.switchAvailable).performClick();
        screen.findViewById(R.id.txtNext).performClick();
        // Waits for the toast instead of isFinishing, because on refusal the screen stays open.
        Idle.until("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Not this provider's account", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The row keeps its seeded 5 even though Available was switched.
        assertEquals(5, server.store().find("serviceTypes", "npi", "1234567890").get("serviceType").getAsInt());
    }
}

/*
 * Runs ServiceHandler requests against StandInServer under Robolectric and checks both the parsed
 * answer and the thread it arrives on. The shared listener records the response or the failure
 * message, along with the Looper of the thread that called it. Each test polls with Idle.until
 * until answeredOn is set, then asserts.
 */
package com.jalmeren.jalmeren.HandlingServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.model.UserProfileAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;

/** ServiceHandler reaches the app's backend (the stand-in server) and answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {
    private StandInServer server;
    private ServiceHandler serviceHandler;
    /**
     * In these tests exactly one of result and failure gets set, and the other must stay null.
     */
    private Object result;
    private String failure;
    private Looper answeredOn;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server and handler, and the fields start null because JUnit
        // creates a new instance for each test.
        server = StandInServer.start();
        serviceHandler = new ServiceHandler(RuntimeEnvironment.getApplication());
    }

    private final DataListener listener = new DataListener() {
        @Override
        public void onSuccess(Object response) {
            // The looper is recorded so the test can assert that the answer came back on the main
            // looper.
            answeredOn = Looper.myLooper();
            result = response;
        }

        @Override
        public void onFailure(String msg) {
            answeredOn = Looper.myLooper();
            failure = msg;
        }
    };

    @Test
    public void profileIsFetchedAndParsed() throws Exception {
        serviceHandler.getProfileDetails("2001", listener);
        Idle.until("the profile", () -> answeredOn != null);

        // The server's list of handled requests doubles as the assertion message, so a failure
        // shows every request that was made.
        assertTrue(server.handled().toString(), server.handled()
                .contains("GET www.clinic-portal.example/ivisit.ComV5.00/resources/Profile/2001 200"));
        assertSame(Looper.getMainLooper(), answeredOn);
        assertNull(failure);
        UserProfileAPI profile = (UserProfileAPI) result;
        assertEquals("Ana", profile.getFirstName());
        assertEquals("C", profile.getProviderStatus());
        // extraData holds a JSON string, which is parsed here to read clinicID.
        assertEquals("100567", JsonParser.parseString(profile.getExtraData()).getAsJsonObject().get("clinicID").getAsString());
    }

    @Test
    public void unknownClinicIsReportedAsFailure() throws Exception {
        serviceHandler.getClinicShort("999", listener);
        Idle.until("the failure", () -> answeredOn != null);

        assertSame(Looper.getMainLooper(), answeredOn);
        assertNull(result);
        // The failure text doubles as the message, so a mismatch prints what was actually
        // reported.
        assertTrue(failure, failure.contains("Clinic 999 not found"));
    }
}

/*
 * Drives the app's ServiceHandler against StandInServer under Robolectric. StandInServer is
 * started and a fresh handler is built before each test. await() turns each callback-style call
 * into a blocking one by idling the main looper until the listener reports. One test chains a
 * clinic lookup, a sign-up, a duplicate sign-up, a profile update and a profile read, so each step
 * depends on state the server kept from the ones before. The other test checks that a plain http
 * request is answered by the server.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

/**
 * The app's own ServiceHandler, through ApiClient's fixed https host, gets its answers from the
 * stand-in server under Robolectric; plain http (port 80) reaches it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private ServiceHandler handler;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        handler = new ServiceHandler(RuntimeEnvironment.getApplication());
    }

    /** runs one ServiceHandler call to its answer: the success value, or the failure text */
    private static Object[] await(Consumer<DataListener> call) throws InterruptedException {
        // Slot 0 holds the success value and slot 1 holds "ok" or the failure text; a non-null
        // slot 1 is what ends the wait.
        Object[] outcome = new Object[2];
        call.accept(new DataListener() {
            @Override
            public void onSuccess(Object data) {
                outcome[0] = data;
                outcome[1] = "ok";
            }

            @Override
            public void onFailure(String message) {
                // A null message is replaced so that a failure without text still ends the wait.
                outcome[1] = message == null ? "failed" : message;
            }
        });
        // Callbacks arrive on the main looper, which only runs while Idle.until idles it; it fails
        // the test after 20 seconds.
        Idle.until("the server's answer", () -> outcome[1] != null);
        return outcome;
    }

    @Test
    public void signUpThenProfileUpdateIsWhatProfileReturns() throws Exception {
        // After a failure slot 0 stays null, so the next line throws rather than asserting.
        ClinicDetails clinic = (ClinicDetails) await(l -> handler.getClinicShort("100567", l))[0];
        assertEquals(Integer.valueOf(398), clinic.getOemID());
        assertTrue(JsonParser.parseString(clinic.getClinicConfig()).getAsJsonObject().has("extendedSettings"));

        EmailSignUp signUp = new EmailSignUp();
        signUp.setEmail("pat@example.org");
        signUp.setPassword("Secret#1");
        ParkwayMSWLogin login = (ParkwayMSWLogin) await(l -> handler.createuserid(signUp, l))[0];
        assertNotNull(login.getUserID());
        // Same email again: the failure text is in slot 1, and it is also used as the assertion
        // message.
        Object[] again = await(l -> handler.createuserid(signUp, l));
        assertTrue(String.valueOf(again[1]), String.valueOf(again[1]).contains("already exists"));

        UserProfileNew update = new UserProfileNew();
        update.setUserID(login.getUserID());
        update.setFirstName("Pat");
        // ExtraData is an inner class, so it needs the update instance.
        UserProfileNew.ExtraData extra = update.new ExtraData();
        extra.setClinicID("100567");
        update.setExtraData(extra);
        // Only the outcome is checked; the profile read below shows what was stored.
        assertEquals("ok", await(l -> handler.getNewlyUpdateUserProfile(update, l))[1]);

        UserProfileAPI profile = (UserProfileAPI) await(l -> handler.getProfileDetails(login.getUserID(), l))[0];
        assertEquals("Pat", profile.getFirstName());
        assertEquals("pat@example.org", profile.getEmail());
        // extraData comes back as a JSON string carrying the clinicID set in the update.
        assertEquals("100567", JsonParser.parseString(profile.getExtraData()).getAsJsonObject().get("clinicID").getAsString());
    }

    @Test
    public void plainHttpReachesTheServer() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://maps.googleapis.com/no/such/path").openConnection();
        // A 404 for an unknown path shows the request reached the server instead of failing to
        // connect.
        assertEquals(404, c.getResponseCode());
        c.disconnect();
    }
}

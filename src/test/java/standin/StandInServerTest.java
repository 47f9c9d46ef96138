package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's fixed https host names reach the stand-in server under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private static final String API = "https://www.service-host.example/ivisit.ComV5.00/resources/";
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    private JsonObject call(String method, String url, String json, int expectedStatus) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (json != null) b.method(method, RequestBody.create(MediaType.get("application/json"), json));
        try (Response r = client.newCall(b.build()).execute()) {
            assertEquals(url, expectedStatus, r.code());
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void signUpSignInAndProfileOverTls() throws Exception {
        JsonObject clinic = call("GET", API + "Clinics/100567", null, 200);
        assertEquals(398, clinic.get("oemID").getAsInt());
        assertTrue(JsonParser.parseString(clinic.get("clinicConfig").getAsString()).isJsonObject());

        String id = call("PUT", API + "Email/SignUp", "{\"email\":\"pat@example.org\",\"password\":\"Secret#1\"}", 200)
                .get("userID").getAsString();
        call("PUT", API + "Email/SignUp", "{\"email\":\"pat@example.org\",\"password\":\"x\"}", 409);
        call("POST", API + "Email/SignIn", "{\"email\":\"pat@example.org\",\"password\":\"wrong\"}", 401);
        assertEquals(id, call("POST", API + "Email/SignIn", "{\"email\":\"pat@example.org\",\"password\":\"Secret#1\"}", 200)
                .get("userID").getAsString());

        call("POST", API + "Profile/Update", "{\"userID\":\"" + id + "\",\"firstName\":\"Pat\",\"extraData\":{\"clinicID\":\"100567\"}}", 200);
        JsonObject profile = call("GET", "https://www.clinic-portal.example/ivisit.ComV5.00/resources/Profile/" + id, null, 200);
        assertEquals("Pat", profile.get("firstName").getAsString());
        assertEquals("100567", JsonParser.parseString(profile.get("extraData").getAsString()).getAsJsonObject()
                .get("clinicID").getAsString());
    }

    @Test
    public void plainHttpReachesTheServer() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://maps.googleapis.com/no/such/path").openConnection();
        assertEquals(404, c.getResponseCode());
        c.disconnect();
    }
}

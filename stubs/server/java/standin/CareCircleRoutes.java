/*
 * Stand-in server (test source root): connecting a device or app of the devices-and-apps screen, on
 * the REST host. The makers' own sign-in sites can't be reached, so a plain page stands for them:
 * GET Devices/AuthorizationURL/{manufacturer}/{userID}/{deviceID} opens a grant (table
 * restDeviceGrants: requestToken, requestSecret, verifier, userID, deviceID) and answers the url of
 * that page (Devices/AuthorizePage/{requestToken}), which the app shows in its web view. The page's
 * Allow link goes to a callback url holding oauth_verifier, which the web view hands back to the app;
 * POST Devices/AuthorizeUserService then connects the device (restUserDevices) when the token, the
 * secret and the verifier in the redirect url match the grant.
 */
package standin;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class CareCircleRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Routes r) {
        r.add(RestApiRoutes.HOST, "GET", "Devices/AuthorizationURL/{manufacturer}/{userID}/{deviceID}", CareCircleRoutes::openGrant);
        r.add(RestApiRoutes.HOST, "GET", "Devices/AuthorizePage/{requestToken}", CareCircleRoutes::page);
        r.add(RestApiRoutes.HOST, "POST", "Devices/AuthorizeUserService", CareCircleRoutes::connect);
    }

    private static String random() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Object openGrant(Request q) {
        if (q.store.find("restDevices", "deviceID", q.param("deviceID")) == null) {
            return Reply.error(404, "Device " + q.param("deviceID") + " not found");
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("requestToken", random());
        grant.addProperty("requestSecret", random());
        grant.addProperty("verifier", random());
        grant.addProperty("userID", q.param("userID"));
        grant.addProperty("deviceID", q.param("deviceID"));
        q.store.insert("restDeviceGrants", grant);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", "https://" + RestApiRoutes.HOST + "/Devices/AuthorizePage/" + Store.text(grant, "requestToken"));
        reply.addProperty("redirectUrlTokenKey", "oauth_verifier");
        reply.addProperty("requestToken", Store.text(grant, "requestToken"));
        reply.addProperty("requestSecret", Store.text(grant, "requestSecret"));
        return reply;
    }

    /** the maker's page: what is asked, and the Allow link back to the app */
    private static Object page(Request q) {
        JsonObject grant = q.store.find("restDeviceGrants", "requestToken", q.param("requestToken"));
        if (grant == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body>This request has expired.</body></html>");
        JsonObject device = q.store.find("restDevices", "deviceID", Store.text(grant, "deviceID"));
        String callback = "https://" + RestApiRoutes.HOST + "/Devices/Authorized?oauth_token=" + Store.text(grant, "requestToken")
                + "&oauth_verifier=" + Store.text(grant, "verifier");
        return Reply.text(200, "text/html; charset=utf-8", "<html><body><p>Allow the app to read the data of your "
                + Store.text(device, "deviceModel") + "?</p><a id=\"allow\" href=\"" + callback + "\">Allow</a></body></html>");
    }

    private static Object connect(Request q) {
        JsonObject body = q.json();
        String verifier = null;
        String redirect = Store.text(body, "redirectUrl");
        if (redirect != null && redirect.contains("?")) {
            for (String pair : redirect.substring(redirect.indexOf('?') + 1).split("&")) {
                if (pair.startsWith("oauth_verifier=")) verifier = URLDecoder.decode(pair.substring(15), StandardCharsets.UTF_8);
            }
        }
        synchronized (q.store) {
            JsonObject grant = q.store.find("restDeviceGrants", "requestToken", Store.text(body, "requestToken"));
            if (grant == null || verifier == null || !verifier.equals(Store.text(grant, "verifier"))
                    || !Store.text(grant, "requestSecret").equals(Store.text(body, "requestSecret"))
                    || !Store.text(grant, "userID").equals(Store.text(body, "userID"))) {
                return Reply.error(401, "The device was not authorized");
            }
            q.store.delete("restDeviceGrants", "requestToken", Store.text(grant, "requestToken"));
            JsonObject row = new JsonObject();
            row.addProperty("userID", Store.text(grant, "userID"));
            row.addProperty("deviceID", Store.text(grant, "deviceID"));
            row.addProperty("lastSyncTime", "");
            q.store.table("restUserDevices").removeIf(d -> Store.text(grant, "deviceID").equals(Store.text(d, "deviceID"))
                    && Store.text(grant, "userID").equals(Store.text(d, "userID")));
            q.store.insert("restUserDevices", row);
        }
        return new JsonObject();
    }
}

/*
 * Stand-in server (test source root): the smart-device catalog, GET Devices/SmartDevices/List, for
 * a known user (header userID). The devices chosen are kept in the profile through Profile/Update.
 * Table used: smartDevices.
 */
package standin;

import com.google.gson.JsonObject;

public class SmartDeviceRoutes {

    public static void register(Routes r) {
        r.get("Devices/SmartDevices/List", q -> {
            String user = q.header("userID");
            if (user == null || q.store.find("users", "userID", user) == null) {
                return Reply.error(404, "User " + user + " not found");
            }
            JsonObject reply = new JsonObject();
            reply.add("list", Store.array(q.store.table("smartDevices")));
            return reply;
        });
    }
}

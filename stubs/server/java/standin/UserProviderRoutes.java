/*
 * Stand-in server (test source root): the REST host's endpoints of the provider screens that the
 * REST library's routes lack. POST HealthcareProvider/AddUserProvider keeps a network provider
 * (found by npi in restProviders) in the user's providers (restUserProviders, which
 * HealthcareProvider/UserProviderEx/List answers from). POST Encounters/UpdateRating keeps the rating
 * (a JSON text of stars and feedback) and its author on the encounter.
 */
package standin;

import com.google.gson.JsonObject;

public class UserProviderRoutes {

    public static void register(Routes r) {
        r.add(RestApiRoutes.HOST, "POST", "HealthcareProvider/AddUserProvider", q -> {
            JsonObject body = q.json();
            JsonObject provider = q.store.find("restProviders", "npi", Store.text(body, "npi"));
            if (provider == null) return Reply.error(404, "Provider " + Store.text(body, "npi") + " not found");
            JsonObject row = provider.deepCopy();
            row.addProperty("userID", Store.text(body, "userID"));
            row.addProperty("providerType", Store.text(body, "providerType"));
            JsonObject reply = new JsonObject();
            synchronized (q.store) {
                row.addProperty("userProviderID", String.valueOf(q.store.nextId("restUserProviders", "userProviderID")));
                q.store.insert("restUserProviders", row);
            }
            reply.addProperty("userProviderID", Store.text(row, "userProviderID"));
            return reply;
        });
        r.post("Encounters/UpdateRating", q -> {
            JsonObject body = q.json();
            synchronized (q.store) {
                JsonObject encounter = q.store.find("encounters", "encounterID", Store.text(body, "encounterID"));
                if (encounter == null) return Reply.error(404, "Encounter " + Store.text(body, "encounterID") + " not found");
                encounter.addProperty("rating", Store.text(body, "rating"));
                encounter.addProperty("ratedBy", Store.text(body, "userID"));
            }
            return new JsonObject();
        });
    }
}

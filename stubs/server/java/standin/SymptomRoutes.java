/*
 * Stand-in server (test source root): the symptom service of the older symptom flow
 * (activities/assessment: ReportMySymptoms, Symptoms, Assesment), computed from the request and the
 * Store. The app reaches it through a gateway: POST GGH/GGHPost and POST GGHPost carry the service
 * path in the body's gghPath ("account/login", "assessment/matchingillnesses"), GET
 * GGH/GGHGet/assessment.allsymptoms/{Token} lists the symptoms, POST patient/profile (header token)
 * sends the patient's profile.
 * Tables: gghSymptoms (id, name), gghIllnesses (id, name, symptomIds [symptom ids]),
 * gghSessions (written at login: token, userID, clinicID), gghPatients (written: the profile sent,
 * with userID and clinicID), users, clinics.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Routes r) {
        r.post("GGH/GGHPost", SymptomRoutes::gateway);
        r.post("GGHPost", SymptomRoutes::gateway);
        r.get("GGH/GGHGet/assessment.allsymptoms/{Token}", SymptomRoutes::symptoms);
        r.post("patient/profile", SymptomRoutes::updatePatient);
    }

    private static Object gateway(Request q) {
        JsonObject body = q.json();
        String path = Store.text(body, "gghPath");
        if ("account/login".equals(path)) return login(q, body);
        if ("assessment/matchingillnesses".equals(path)) return matchingIllnesses(q, body);
        return Reply.error(404, "Unknown service path " + path);
    }

    /**
     * SymptomsloginAPI {msg "Success", token, dateOfBirth}: the account is "<user>Ck<clinicID>" with
     * the password "Clinic<clinicID>", for a known user (id or e-mail) of a known clinic.
     */
    private static Object login(Request q, JsonObject body) {
        String username = Store.text(body, "username");
        String password = Store.text(body, "password");
        String clinicId = password != null && password.startsWith("Clinic") ? password.substring(6) : "";
        String suffix = "Ck" + clinicId;
        JsonObject user = username != null && username.endsWith(suffix) && !clinicId.isEmpty()
                && q.store.find("clinics", "clinicID", clinicId) != null
                ? StartFlowRoutes.user(q.store, username.substring(0, username.length() - suffix.length())) : null;
        if (user == null) return Reply.error(401, "Invalid username or password");
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        JsonObject session = new JsonObject();
        session.addProperty("token", token.toString());
        session.addProperty("userID", Store.text(user, "userID"));
        session.addProperty("clinicID", clinicId);
        q.store.insert("gghSessions", session);
        String dob = Store.text(user, "dob");
        if (dob == null) dob = Store.text(Store.object(user.get("extraData")), "dateofbirth");
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "Success");
        reply.addProperty("token", token.toString());
        reply.addProperty("username", username);
        if (dob != null) reply.addProperty("dateOfBirth", dob + "T00:00:00");
        return reply;
    }

    private static JsonObject session(Request q, String token) {
        return token == null ? null : q.store.find("gghSessions", "token", token);
    }

    /** [SymptomsList {id, name}] by name, for a token given at login */
    private static Object symptoms(Request q) {
        if (session(q, q.param("Token")) == null) return Reply.error(401, "Invalid token");
        List<JsonObject> rows = new ArrayList<>(q.store.table("gghSymptoms"));
        rows.sort(Comparator.comparing(s -> Store.text(s, "name")));
        JsonArray list = new JsonArray();
        for (JsonObject s : rows) list.add(idAndName(s));
        return list;
    }

    /**
     * [AssesmentResponseAPI {id, name}]: the illnesses that have any of the symptom ids (comma
     * separated, from the body or the query), most symptoms matched first, then by name.
     */
    private static Object matchingIllnesses(Request q, JsonObject body) {
        if (session(q, Store.text(body, "token")) == null) return Reply.error(401, "Invalid token");
        String ids = Store.text(body, "symptomIds");
        if (ids == null) ids = q.query.get("symptomIds");
        List<String> picked = ids == null ? new ArrayList<>() : Arrays.asList(ids.split("\\s*,\\s*"));
        Map<JsonObject, Integer> matched = new HashMap<>();
        for (JsonObject illness : q.store.table("gghIllnesses")) {
            int n = 0;
            JsonElement symptomIds = illness.get("symptomIds");
            if (symptomIds != null && symptomIds.isJsonArray()) {
                for (JsonElement id : symptomIds.getAsJsonArray()) if (picked.contains(id.getAsString())) n++;
            }
            if (n > 0) matched.put(illness, n);
        }
        List<JsonObject> rows = new ArrayList<>(matched.keySet());
        rows.sort(Comparator.<JsonObject>comparingInt(i -> -matched.get(i)).thenComparing(i -> Store.text(i, "name")));
        JsonArray list = new JsonArray();
        for (JsonObject i : rows) list.add(idAndName(i));
        return list;
    }

    /** SymptomsloginAPI {msg "Success"}: keeps the profile sent (UpdateGGH) for the token's user */
    private static Object updatePatient(Request q) {
        JsonObject session = session(q, q.header("token"));
        if (session == null) return Reply.error(401, "Invalid token");
        JsonObject patient = q.json();
        patient.addProperty("userID", Store.text(session, "userID"));
        patient.addProperty("clinicID", Store.text(session, "clinicID"));
        synchronized (q.store) {
            q.store.table("gghPatients").removeIf(p -> Store.text(session, "userID").equals(Store.text(p, "userID"))
                    && Store.text(session, "clinicID").equals(Store.text(p, "clinicID")));
            q.store.insert("gghPatients", patient);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "Success");
        return reply;
    }

    private static JsonObject idAndName(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(row, "id"));
        o.addProperty("name", Store.text(row, "name"));
        return o;
    }
}

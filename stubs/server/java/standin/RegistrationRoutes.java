/*
 * Stand-in server (test source root): the endpoints of the registration wizard and the profile that
 * StartFlowRoutes leaves out, computed from the request and the Store: the clinic's practices, its
 * subscription plans and a user's plan, employee codes, NRIC check, pharmacy search and deleting an
 * account. Tables used: clinics (parentClinicID names a practice's clinic), subscriptionPlans
 * (clinicID, companyCodes: codes separated by commas, empty for everyone), employeeCodes (clinicID,
 * employeeCode, maxAllowed, numberUsed), pharmacies (the NewPharmacySearchResponse fields), users.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RegistrationRoutes {

    public static void register(Routes r) {
        r.get("Clinics/List/{CLINICID}/{PatientID}/{UserID}", RegistrationRoutes::practices);
        r.get("Subscription/Plans/List/{CLINICID}/{UserID}/{companyCodes}", RegistrationRoutes::plans);
        r.post("Subscription/AddUserPlan", RegistrationRoutes::addUserPlan);
        r.get("Subscription/EmployeeCode/{clinicID}/{userID}/{code}", RegistrationRoutes::employeeCode);
        r.get("Mims/ValidateNric/{passportNumber}", q -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("nricValid", String.valueOf(validNric(q.param("passportNumber"))));
            return reply;
        });
        r.post("Dosespot/PharmacyRadiusSearch", RegistrationRoutes::pharmacies);
        r.post("Email/DeleteUser", RegistrationRoutes::deleteUser);
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject reply = new JsonObject();
        reply.add("list", Store.array(rows));
        return reply;
    }

    /** ClinicList {list: [ClinicDetails]}: the clinic and the practices under it */
    private static Object practices(Request q) {
        String id = q.param("CLINICID");
        JsonArray out = new JsonArray();
        for (JsonObject c : q.store.where("clinics", c -> id.equals(Store.text(c, "clinicID")) || id.equals(Store.text(c, "parentClinicID")))) {
            out.add(StartFlowRoutes.clinicDetails(c));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", out);
        return reply;
    }

    /** SubscriptionsModel {list}: the clinic's plans open to everyone or to one of the sent company codes ("*": none sent) */
    private static Object plans(Request q) {
        String codes = q.param("companyCodes").toLowerCase(Locale.ROOT);
        return list(q.store.where("subscriptionPlans", p -> q.param("CLINICID").equals(Store.text(p, "clinicID"))
                && (Store.text(p, "companyCodes") == null || Store.text(p, "companyCodes").isEmpty()
                || anyOf(Store.text(p, "companyCodes").toLowerCase(Locale.ROOT), codes))));
    }

    private static boolean anyOf(String planCodes, String sent) {
        for (String code : sent.split(",")) {
            for (String planCode : planCodes.split(",")) {
                if (!code.trim().isEmpty() && code.trim().equals(planCode.trim())) return true;
            }
        }
        return false;
    }

    /** keeps the plan on the user's extraData; planID -1 ends it */
    private static Object addUserPlan(Request q) {
        JsonObject body = q.json();
        JsonObject u = StartFlowRoutes.user(q.store, Store.text(body, "userID"));
        if (u == null) return Reply.error(404, "User " + Store.text(body, "userID") + " not found");
        String planId = Store.text(body, "planID");
        if (!"-1".equals(planId) && q.store.find("subscriptionPlans", "id", planId) == null) {
            return Reply.error(404, "Plan " + planId + " not found");
        }
        JsonObject extra = Store.object(u.get("extraData"));
        extra.addProperty("planID", planId);
        extra.addProperty("subscriptionStartMillisecond", String.valueOf(System.currentTimeMillis()));
        u.add("extraData", extra);
        JsonObject reply = new JsonObject();
        reply.addProperty("planID", planId);
        return reply;
    }

    /** EmployeeCode: the code's row while it has uses left, else an empty object */
    private static Object employeeCode(Request q) {
        for (JsonObject c : q.store.where("employeeCodes", c -> q.param("clinicID").equals(Store.text(c, "clinicID"))
                && q.param("code").equalsIgnoreCase(Store.text(c, "employeeCode")))) {
            int max = c.has("maxAllowed") ? c.get("maxAllowed").getAsInt() : Integer.MAX_VALUE;
            int used = c.has("numberUsed") ? c.get("numberUsed").getAsInt() : 0;
            if (used < max) return c;
        }
        return new JsonObject();
    }

    /** Singapore NRIC/FIN (S, T, F, G): a prefix letter, 7 digits and the check letter of the weighted digit sum */
    static boolean validNric(String nric) {
        if (nric == null || !nric.toUpperCase(Locale.ROOT).matches("[STFG]\\d{7}[A-Z]")) return false;
        String n = nric.toUpperCase(Locale.ROOT);
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 7; i++) sum += (n.charAt(i + 1) - '0') * weights[i];
        char prefix = n.charAt(0);
        if (prefix == 'T' || prefix == 'G') sum += 4;
        String letters = prefix == 'S' || prefix == 'T' ? "JZIHGFEDCBA" : "XWUTRQPNMLK";
        return n.charAt(8) == letters.charAt(sum % 11);
    }

    /** NewPharmacySearchResponse {list}: by pharmacyID, or with the term in the name, city or zip */
    private static Object pharmacies(Request q) {
        JsonObject body = q.json();
        String id = Store.text(body, "pharmacyID");
        String term = Store.text(body, "term") == null ? "" : Store.text(body, "term").toLowerCase(Locale.ROOT);
        return list(q.store.where("pharmacies", p -> id != null && !id.isEmpty() ? id.equals(Store.text(p, "pharmacyID"))
                : term.isEmpty() || Objects.toString(Store.text(p, "storeName"), "").toLowerCase(Locale.ROOT).contains(term)
                || Objects.toString(Store.text(p, "city"), "").toLowerCase(Locale.ROOT).contains(term)
                || term.equals(Store.text(p, "zip"))));
    }

    /** the account of the token header, when the sent password is its own */
    private static Object deleteUser(Request q) {
        JsonObject body = q.json();
        JsonObject u = StartFlowRoutes.user(q.store, q.header("token"));
        if (u == null) return Reply.error(404, "User " + q.header("token") + " not found");
        if (!String.valueOf(Store.text(u, "password")).equals(Store.text(body, "password"))) {
            return Reply.error(401, "The password is not correct");
        }
        synchronized (q.store) {
            q.store.table("users").remove(u);
            q.store.delete("clinicPatients", "userID", Store.text(u, "userID"));
        }
        return new JsonObject();
    }
}
